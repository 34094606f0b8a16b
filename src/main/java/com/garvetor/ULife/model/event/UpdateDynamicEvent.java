package com.garvetor.ULife.model.event;

import com.garvetor.ULife.model.Dynamic;

import java.util.List;

/**
 * Tell home page to update dynamic info.
 */

public class UpdateDynamicEvent {
    /**
     * Stays null until assigned; receivers should check before iterating.
     */
    public List<Dynamic> listDynamic;
}
