/*
 * Event object holding the name and id of a newly selected city.
 */
package com.aldemex.fxj.event;

/**
 * City select changed event
 */

public class CitySelectChangeEvent {
    public String name;
    public String id;

    public CitySelectChangeEvent(String name,String id) {
        this.name = name;
        this.id = id;
    }
}
