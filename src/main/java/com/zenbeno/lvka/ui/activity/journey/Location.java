/*
 * Plain holder pairing a building with a place, both kept as strings.
 */
package com.zenbeno.lvka.ui.activity.journey;

class Location {
    String building;
    String place;
}
