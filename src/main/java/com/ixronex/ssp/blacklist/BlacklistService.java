/*
 * Answers whether an item is blacklisted by combining a settings switch with a per-item database
 * lookup, and passes through the blacklisted item group ID lists held in settings. The constructor
 * builds both collaborators, so every method can be called right after construction.
 */
package com.ixronex.ssp.blacklist;

import android.content.Context;

import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.settings.SysSettings;

import java.util.List;

public class BlacklistService {
	public static final String[] EXCLUDE_PROMO_TYPES = {"p", "q", "b", "v", "m", "d"};
	
	private SysSettings sysSettings;
	private CustomerFieldDb cfDb;
	
	public BlacklistService(Context ctx) {
		this.sysSettings = new SysSettings(ctx);
		cfDb = SFADatabase.getDao(CustomerFieldDb.class);
	}

	/**
	 * Short-circuits: when the setting is off, the database is not queried and the result is
	 * false.
	 */
	public boolean isBlackListed(String itemId) {
		return sysSettings.isBlacklistItems() && this.cfDb.isBlacklistedItem(itemId);
	}
	
	public List<String> getItemGrp1Ids() {
		return sysSettings.getBlackListItemGrps1();
	}
	
	public List<String> getItemGrp2Ids() {
		return sysSettings.getBlackListItemGrps2();
	}
	
	public List<String> getItemGrp3Ids() {
		return sysSettings.getBlackListItemGrps3();
	}
	
}
