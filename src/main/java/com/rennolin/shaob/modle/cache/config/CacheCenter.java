/*
 * Lazily creates one shared Address on the first getAdress call and returns that same instance on
 * every later call.
 */
package com.rennolin.shaob.modle.cache.config;

import com.rennolin.shaob.modle.cache.address.Address;

public class CacheCenter {
	
	private static Address adress;
	
	public static Address getAdress() {
		if(adress==null){
			adress= new Address();
		}
		return adress;
	}

}
