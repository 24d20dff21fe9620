package com.velvadex.protectyoureye.base;

import android.support.v4.app.Fragment;

/**
 * 说明:　the fragments' base
 */
public class BaseFragment extends Fragment {
}
