/*
 * Maps the three-level area data onto nested classes, with each level keyed by areaId and shown by
 * areaName.
 */
package com.garvetor.ULife.model;

import java.util.List;

/**
 * 省 (R.raw.area: provinces, their cities, and the cities' counties)
 */
public class Province {
    public String areaId;
    public String areaName;
    public List<City> cities;

    public static class City {
        public String areaId;
        public String areaName;
        public List<County> counties;
    }

    public static class County {
        public String areaId;
        public String areaName;
    }
}
