/*
 * Holds a named group of ImageItem entries, with a count that defaults to zero.
 */
package com.zenbeno.lvka.util.getImg;

import java.util.List;

public class ImageBucket {
	 public int count = 0;
	    public String bucketName;
	    public List<ImageItem> imageList;
}
