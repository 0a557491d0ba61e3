package com.ixronex.ssp.activities;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Predicate holding a uuid, passed with each item to PromoHeaderAdvView.matchesUuid.
 */
public final class PromoDetailMatcher implements Predicate<Map<String, String>>{
	private final String uuid;
	
	public PromoDetailMatcher(String uuid){
		this.uuid = uuid;
	}
	
	@Override
	public final boolean test(Map<String, String> item) {
		return PromoHeaderAdvView.matchesUuid(uuid, item);
	}
}
