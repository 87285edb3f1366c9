/*
 * Pairs a city name with a selection flag; citySelected starts false until set.
 */
package com.calretec.android.modelobjects.resellObjects;

public class LocationsInfo {

    String city;
    boolean citySelected;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isCitySelected() {
        return citySelected;
    }

    public void setCitySelected(boolean citySelected) {
        this.citySelected = citySelected;
    }

}
