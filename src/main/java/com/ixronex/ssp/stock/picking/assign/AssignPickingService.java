/*
 * Wraps three server calls on pickings: listing them, assigning the picker and unassigning the
 * picker, using the Retrofit API taken from the APIManager. Each method executes its call
 * synchronously and runs the inherited validateResponse on the raw response. It then throws
 * ServerErrorException with the server's message unless the body status is SUCCESS, and otherwise
 * returns the body's data. Because execute() blocks, callers must run these methods off the
 * Android main thread.
 */
package com.ixronex.ssp.stock.picking.assign;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.stock.picking.assign.api.AssignPicking;
import com.ixronex.ssp.stock.picking.assign.api.AssignPickingAPI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AssignPickingService extends APIService {
	private AssignPickingAPI apApi;
	
	public AssignPickingService(APIManager manager) {
		super(manager);
		// The API handle comes from the same manager that is passed to the parent, so every call
		// in this class goes through it.
		apApi = manager.getAssignPickingAPI();
	}
	
	public List<AssignPicking> listPickings() throws Exception {
		Call<APIResponse<List<AssignPicking>>> call = apApi.list();
		// Blocks until the server answers or the connection fails; an I/O failure propagates as an
		// exception to the caller.
		Response<APIResponse<List<AssignPicking>>> resp = call.execute();
		
		validateResponse(resp);
		
		APIResponse<List<AssignPicking>> body = resp.body();
		
		// A response that passed validation can still report failure in its body;
		// AssignPickingsViewModel maps the resulting ServerErrorException to the SYS code.
		if (body.getStatus() != APIResponseStatus.SUCCESS) {
			throw new ServerErrorException(body.getMessage());
		}
		
		return body.getData();
	}
	
	public AssignPicking assignPicker(String pickingId) throws Exception {
		Call<APIResponse<AssignPicking>> call = apApi.assign(pickingId);
		Response<APIResponse<AssignPicking>> resp = call.execute();
		
		validateResponse(resp);
		
		APIResponse<AssignPicking> body = resp.body();
		
		if (body.getStatus() != APIResponseStatus.SUCCESS) {
			throw new ServerErrorException(body.getMessage());
		}
		
		return body.getData();
	}
	
	public AssignPicking unassignPicker(String pickingId) throws Exception {
		Call<APIResponse<AssignPicking>> call = apApi.unassign(pickingId);
		Response<APIResponse<AssignPicking>> resp = call.execute();
		
		validateResponse(resp);
		
		APIResponse<AssignPicking> body = resp.body();
		
		if (body.getStatus() != APIResponseStatus.SUCCESS) {
			throw new ServerErrorException(body.getMessage());
		}
		
		return body.getData();
	}
}
