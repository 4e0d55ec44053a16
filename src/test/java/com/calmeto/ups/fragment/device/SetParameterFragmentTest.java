package com.calmeto.ups.fragment.device;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.DeviceParamSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SetParameterFragmentTest {

    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void aGroupOpensWithItsFields() {
        DeviceActivity device = Jobs.openDevice("DEMOA000000001", 1, "UPS0001", "Server room").get();
        RecyclerView groups = Jobs.deviceTab(device, 3, SetParameterFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(List.of("Battery settings", "Output settings", "Time zone", "Wi-Fi settings"),
                DeviceControlFragmentTest.titles(groups, 4));
        Jobs.settle();
        Jobs.tapRow(groups, 1);
        DeviceParamSettingActivity group = Jobs.next(device, DeviceParamSettingActivity.class);
        assertEquals("Output settings", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("Output voltage", "Output frequency"),
                DeviceControlFragmentTest.titles(group.findViewById(R.id.recyclerView), 2));
    }
}
