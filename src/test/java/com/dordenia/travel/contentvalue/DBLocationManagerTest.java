/*
 * Checks that DBLocationManager and PathManager read and write the same city table, and that
 * DBVisitPlaceManager still answers after both have used the database.
 */
package com.dordenia.travel.contentvalue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DBLocationManagerTest {

	private static Location city(String id, String name) {
		Location city = new Location();
		city.setId(id);
		city.setName(name);
		return city;
	}

	/** One shared database: a manager serves call after call, and the others keep working. */
	@Test
	public void citiesAreFoundByNameAndByIdInTheOneCityTable() {
		DBVisitPlaceManager places = new DBVisitPlaceManager();
		DBLocationManager cities = new DBLocationManager();
		cities.addCity(Arrays.asList(city("0571", "杭州"), city("010", "北京")));
		assertEquals("0571", cities.getCityId("杭州"));
		assertEquals("北京", cities.getCityName("010"));
		// Unknown names and ids give an empty string, not null.
		assertEquals("", cities.getCityId("上海"));
		assertEquals("", cities.getCityName("021"));

		PathManager paths = new PathManager();
		// An empty list leaves the stored cities in place, so 北京 is still found through the other
		// manager.
		paths.addCity(new ArrayList<Location>());
		assertEquals("010", paths.getCityId("北京"));
		paths.addCity(Arrays.asList(city("021", "上海")));
		// A non-empty list replaces the table: after only 上海 is added, 杭州 and 北京 are gone when
		// read through the first manager.
		assertArrayEquals(new String[] { "上海" }, cities.queryAllCityNames());
		assertEquals("上海", paths.getCityName("021"));
		places.queryAllPlace();
	}
}
