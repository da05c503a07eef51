/*
 * Plain holder for one card's image path, user name and two counts.
 */
package com.zenbeno.lvka.wigdet.touchpager;

public class CardDataItem {
	String imagePath;
	String userName;
	int imageNum;
	int likeNum;
}
