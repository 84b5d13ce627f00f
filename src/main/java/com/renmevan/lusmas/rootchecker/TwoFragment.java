/*
 * Fills a device information screen once, when the view is created: onCreateView obtains the
 * TelephonyManager, pengenalan binds the TextViews and reads ANDROID_ID, and pengaplikasian copies
 * Build fields and telephony identifiers into them. The order matters because pengaplikasian reads
 * telephonyManager and android_ID, which the two earlier steps set. Nothing refreshes the values
 * afterwards.
 */
package com.renmevan.lusmas.rootchecker;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.UUID;

public class TwoFragment extends Fragment {

    private TextView txt_manufactur, txt_model, txt_hardware, txt_Board, txt_device, txt_brand, txt_deviceID, txt_androidID, txt_simSerial, txt_systemPartition;
    private UUID uid;
    private String android_ID = null;
    private TelephonyManager telephonyManager;


    public TwoFragment() {
        // Required empty public constructor
    }

    private void pengenalan(View v){
        txt_manufactur = (TextView)v.findViewById(R.id.txt_manufactur);
        txt_model = (TextView)v.findViewById(R.id.txt_model);
        txt_hardware = (TextView)v.findViewById(R.id.txt_hardware);
        txt_Board = (TextView)v.findViewById(R.id.txt_board);
        txt_device = (TextView)v.findViewById(R.id.txt_device);
        txt_brand = (TextView)v.findViewById(R.id.txt_brand);
        txt_deviceID = (TextView)v.findViewById(R.id.txt_deviceID);
        txt_androidID = (TextView)v.findViewById(R.id.txt_androidID);
        txt_simSerial = (TextView)v.findViewById(R.id.txt_simSerial);
        // ANDROID_ID is read through the activity's ContentResolver, so this depends on the
        // fragment being attached, which holds inside onCreateView.
        android_ID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);

        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        pengenalan(view);
        pengaplikasian();
        return view;
    }

    private void pengaplikasian() {
        txt_manufactur.setText(Build.MANUFACTURER);
        txt_model.setText(Build.MODEL);
        txt_hardware.setText(Build.HARDWARE);
        txt_Board.setText(Build.BOARD);
        txt_device.setText(Build.DEVICE);
        txt_brand.setText(Build.BRAND);
        // The device ID and SIM serial reads require the phone-state permission at runtime;
        // without it the TelephonyManager calls throw a SecurityException.
        txt_deviceID.setText(telephonyManager.getDeviceId());
        txt_androidID.setText(android_ID);
        txt_simSerial.setText(telephonyManager.getSimSerialNumber());

    }

}
