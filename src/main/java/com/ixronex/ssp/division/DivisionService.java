/*
 * Fetches the division list from the remote API through the DivisionAPI that APIManager provides,
 * and unwraps the APIResponse envelope.
 */
package com.ixronex.ssp.division;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.division.api.Division;
import com.ixronex.ssp.division.api.DivisionAPI;
import com.ixronex.ssp.exception.ServerErrorException;

import java.util.List;

import retrofit2.Response;

public class DivisionService extends APIService {
	private DivisionAPI divisionApi;
	
	public DivisionService(APIManager mgr) {
		super(mgr);
		
		this.divisionApi = mgr.getDivisionAPI();
	}
	
	public List<Division> listDivisions() throws Exception {
		// execute() is Retrofit's synchronous call, so this blocks the calling thread until the
		// response arrives, and network errors propagate to the caller.
		Response<APIResponse<List<Division>>> resp = divisionApi.list().execute();
		validateResponse(resp);
		
		APIResponse<List<Division>> body = resp.body();
		// Any status other than SUCCESS becomes a ServerErrorException carrying the HTTP message;
		// otherwise the data list is returned as is.
		if (body.getStatus() != APIResponseStatus.SUCCESS) {
			throw new ServerErrorException(resp.message());
		}
		
		return body.getData();
	}
}
