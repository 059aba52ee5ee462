/*
 * Checks the region and network DAOs against the data shipped with the app, under Robolectric so
 * that each DAO gets a real application Context. Region results are compared as lists of names, so
 * these tests fix both which regions come back and the order they come back in.
 */
package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renlarel.ilife.ahibernate.model.AddressModle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AddressDao;
import unnamed.NetDao;

/** The DAO rules on the life data that the app ships (res/raw/life). */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Maps the regions to their getAddName values in list order. An empty list gives an empty
     * list.
     */
    private static List<String> names(List<AddressModle> regions) {
        List<String> names = new ArrayList<>();
        for (AddressModle region : regions) {
            names.add(region.getAddName());
        }
        return names;
    }

    @Test
    public void municipalityListsDistrictsOtherRegionsTheirChildren() {
        AddressDao dao = new AddressDao(context);
        // Code 11 yields districts directly and 44 yields cities, while findByParentId(330106)
        // yields streets one level down.
        assertEquals(Arrays.asList("东城区", "西城区"), names(dao.findChildrenByRegionCode(11)));
        assertEquals(Arrays.asList("广州市", "深圳市"), names(dao.findChildrenByRegionCode(44)));
        assertEquals(Arrays.asList("北山街道", "西溪街道"), names(dao.findByParentId(330106)));
    }

    @Test
    public void netLookups() {
        NetDao dao = new NetDao(context);
        assertTrue(dao.isVerified(1));
        assertFalse(dao.isVerified(10));
        assertEquals("quanfengkuaidi", dao.getKuaiCode("11"));
        assertEquals(7, dao.findByName("百世").getNetId());
        assertTrue(dao.hasNets());
    }
}
