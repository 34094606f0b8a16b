/*
 * Lets the user pick a province, city and county on the three wheels that WheelSheetDialog
 * provides. The constructor fills the province wheel and then calls showSecond(0), which fills the
 * cities and, through showThird(0), the counties of the current choice. Every getter maps a
 * wheel's current position back into the lists held here. The confirm button passes the three
 * picks to the listener and then closes the sheet.
 */
package com.garvetor.ULife.dialog;

import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with province, city and county wheels. A province picks its cities and a city its
 * counties; a level without entries gives null.
 */
public class AreaPicker extends WheelSheetDialog {

    private List<Province> provinces;
    private AreaSelectListener listener;
    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private WheelPicker countyPicker;

    public AreaPicker(Context context, List<Province> provinces, AreaSelectListener listener) {
        super(context);
        this.provinces = provinces;
        this.listener = listener;
        // The base class's wheels get level names here, and the rest of the class uses only these
        // names.
        provincePicker = firstWheel;
        cityPicker = secondWheel;
        countyPicker = thirdWheel;

        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.areaName);
        }
        provincePicker.setData(names);
        // Fills the city and county wheels for the province at the current position, which starts
        // at 0, so the sheet opens on a full chain.
        showSecond(0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the province list is empty, no province is selected and the listener is not
                // called, but the sheet still closes.
                if (AreaPicker.this.listener != null && getSelectedProvince() != null) {
                    AreaPicker.this.listener.onAreaSelected(getSelectedProvince(), getSelectedCity(), getSelectedCounty());
                }
                dismiss();
            }
        });
    }

    @Override
    void showSecond(int position) {
        List<String> names = new ArrayList<>();
        // The province comes from the wheel's current position; the argument only picks the city
        // row.
        Province province = getSelectedProvince();
        if (province != null && province.cities != null) {
            for (Province.City city : province.cities) {
                names.add(city.areaName);
            }
        }
        cityPicker.setData(names);
        cityPicker.setSelectedItemPosition(position);
        // Changing the city list always resets the county wheel to row 0.
        showThird(0);
    }

    @Override
    void showThird(int position) {
        List<String> names = new ArrayList<>();
        Province.City city = getSelectedCity();
        if (city != null && city.counties != null) {
            for (Province.County county : city.counties) {
                names.add(county.areaName);
            }
        }
        countyPicker.setData(names);
        countyPicker.setSelectedItemPosition(position);
    }

    public void select(String provinceName, String cityName, String countyName) {
        setSelection(provinceName, cityName, countyName);
    }

    public Province getSelectedProvince() {
        int position = provincePicker.getCurrentItemPosition();
        // A position past the end gives null. With an empty list, for example, size 0 and position
        // 0 give null.
        return position < provinces.size() ? provinces.get(position) : null;
    }

    public Province.City getSelectedCity() {
        Province province = getSelectedProvince();
        int position = cityPicker.getCurrentItemPosition();
        // A province with a null or shorter city list gives null here, and that makes the county
        // null as well.
        return province != null && province.cities != null && position < province.cities.size()
                ? province.cities.get(position) : null;
    }

    public Province.County getSelectedCounty() {
        Province.City city = getSelectedCity();
        int position = countyPicker.getCurrentItemPosition();
        return city != null && city.counties != null && position < city.counties.size()
                ? city.counties.get(position) : null;
    }

    public interface AreaSelectListener {

        void onAreaSelected(Province province, Province.City city, Province.County county);
    }
}
