/*
 * A serializable holder for a channel's id, name and index letter. ActMadeChannel fills
 * sortLetters with "A"–"Z" or "#".
 */
package com.zenbeno.lvka.util.sharesdk;

import java.io.Serializable;

public class ChannelBean implements Serializable {
	public String channelId;
	public  String channelName;
	public  String sortLetters;  //Show data catalog initials
	public ChannelBean(){
		super();
	}
	public ChannelBean(String channelId, String channelName) {
		super();
		this.channelId = channelId;
		this.channelName = channelName;
	}

}
