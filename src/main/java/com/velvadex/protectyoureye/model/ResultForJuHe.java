/*
 * Generic response wrapper holding an error code, a reason, and a result carrying typed data.
 */
package com.velvadex.protectyoureye.model;

public class ResultForJuHe<T> {
    public int error_code;
    public String reason;
    public ResultForJuHe<T>.Result<T> result;


    public class Result<T> {
        public T data;
    }
}
