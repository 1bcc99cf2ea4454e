/*
 * Configures DirectoryList for doctors with doctor_item rows: name, designation, chamber address
 * and a dialable phone.
 */
package com.drateza.amarmanikganj;

public class Doctor extends DirectoryList {
    public Doctor() {
        super(R.layout.activity_doctor, "ডাক্তার", "app/doctor.php", R.layout.doctor_item,
                new String[]{"name", "designation", "chamber_address", "phone"}, new int[]{R.id.name, R.id.designation, R.id.chamber_address, R.id.phone});
    }
}
