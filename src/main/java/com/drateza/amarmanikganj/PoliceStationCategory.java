/*
 * Configures DirectoryList for police stations: police_station_item rows show the station name,
 * officer name, address and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class PoliceStationCategory extends DirectoryList {
    public PoliceStationCategory() {
        super(R.layout.activity_police_station_category, "পুলিশ", "app/police_station.php", R.layout.police_station_item,
                new String[]{"name", "officer_name", "address", "phone"}, new int[]{R.id.name, R.id.officer_name, R.id.address, R.id.phone});
    }
}
