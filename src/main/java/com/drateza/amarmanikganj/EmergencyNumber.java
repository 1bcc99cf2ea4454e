/*
 * Configures DirectoryList for emergency numbers: each row shows a title and its number, which the
 * call button dials.
 */
package com.drateza.amarmanikganj;

public class EmergencyNumber extends DirectoryList {
    public EmergencyNumber() {
        super(R.layout.activity_emergency_number, "জরুরি নম্বর", "app/emergency_number.php", R.layout.emergency_num_lay,
                new String[]{"title", "number"}, new int[]{R.id.em_title, R.id.em_number});
    }
}
