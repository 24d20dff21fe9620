/*
 * Plain data tree for a weather report: public fields hold the publish info, the realtime
 * conditions, PM2.5 figures, life indices, a per-day forecast array and three-hour details, each
 * part as a nested inner class. Fragment_A fills it from JSON with Gson, caches it back as JSON,
 * and reads realtime, pm25 and the first forecast entry into its views, so field names must keep
 * matching the JSON keys.
 */
package com.velvadex.protectyoureye.model;

public class Weather {
    public String pubdate;
    public String pubtime;
    public Realtime realtime;
    public Pm25 pm25;
    public Life life;
    /**
     * Fragment_A reads element 0 and, inside it, index 2 of info.day and info.night, so that read
     * needs at least one entry whose two arrays hold three or more items.
     */
    public Weather5day[] weather;
    public Detail3hour f3h;
    public String jingqu;
    public String jingqutq;
    public String date;
    public String isForeign;

    @Override
    public String toString() {
        // Prints only the listed fields; pm25 and the weather array are left out. Nested parts
        // such as realtime print as Object's default class-and-hash text, because none of the
        // inner classes override toString.
        return "{" +
                "pubdate='" + pubdate + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", realtime=" + realtime +
                ", life=" + life +
                ", f3h=" + f3h +
                ", jingqu='" + jingqu + '\'' +
                ", jingqutq='" + jingqutq + '\'' +
                ", date='" + date + '\'' +
                ", isForeign='" + isForeign + '\'' +
                '}';
    }

    public class Realtime {
        public String city_code;
        public String city_name;

        public String date;
        public String moon;
        public String time;
        public int week;
        public long dataUptime;
        public WeatherToday weather;
        public Wind wind;

        public class WeatherToday {
            public String temperature;
            public String info;
            public String img;
            public String humidity;
        }

        public class Wind {
            public String windspeed;
            public String direct;
            public String power;
            public String offset;
        }

    }

    public class Life {
        public String date;
        public Info info;

        public class Info {
            public String[] kongtiao;
            public String[] ganmao;
            public String[] xiche;
            public String[] yundong;
            public String[] ziwaixian;
            public String[] chuanyi;
        }
    }


    public class Pm25 {
        public String key;
        public String show_desc;
        public Ppm25 pm25;
        public String cityName;
        public String dateTime;


        public class Ppm25 {
            public String curPm;
            public String pm25;
            public String pm10;
            public String level;
            public String quality;
            public String des;

        }

    }

    public class Weather5day {
        public String date;
        public String week;
        public Weather5dayInfo info;
        public String nongli;


        public class Weather5dayInfo {
            public String[] dawn;
            public String[] day;
            public String[] night;
        }
    }

    public class Detail3hour {

        public Precipitation[] precipitations;
        public Temperature[] temperature;

        public class Precipitation {
            public String jf;
            public String jg;
        }

        public class Temperature {
            public String jb;
            public String jg;
        }

    }

}
