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

	/** Each call closes the shared database, so every call takes a new manager, as callers must. */
	@Test
	public void citiesAreFoundByNameAndByIdInTheOneCityTable() {
		new DBLocationManager().addCity(Arrays.asList(city("0571", "杭州"), city("010", "北京")));
		assertEquals("0571", new DBLocationManager().getCityId("杭州"));
		assertEquals("北京", new DBLocationManager().getCityName("010"));
		assertEquals("", new DBLocationManager().getCityId("上海"));
		assertEquals("", new DBLocationManager().getCityName("021"));

		new PathManager().addCity(new ArrayList<Location>());
		assertEquals("010", new PathManager().getCityId("北京"));
		new PathManager().addCity(Arrays.asList(city("021", "上海")));
		assertArrayEquals(new String[] { "上海" }, new DBLocationManager().queryAllCityNames());
		assertEquals("上海", new PathManager().getCityName("021"));
		// a manager made after the close reopens the database
		new DBVisitPlaceManager().queryAllPlace();
	}
}
