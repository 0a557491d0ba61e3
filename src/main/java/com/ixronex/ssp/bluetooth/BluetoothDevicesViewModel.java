/*
 * Publishes the list of already-paired Bluetooth devices through LiveData for the UI to observe.
 * When the device has no Bluetooth adapter, it reports an error through the inherited error
 * LiveData. Discovery is cancelled before each load and when the view model is cleared.
 */
package com.ixronex.ssp.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDevicesViewModel extends BaseViewModel {
	private BluetoothAdapter adapter;
	private MutableLiveData<List<BluetoothDevice>> bluetoothDevicesLD;
	
	public BluetoothDevicesViewModel(Application application) {
		super(application);
		adapter = BluetoothAdapter.getDefaultAdapter();
		bluetoothDevicesLD = new MutableLiveData<>();
	}
	
	public MutableLiveData<List<BluetoothDevice>> getBluetoothDevices() {
		return bluetoothDevicesLD;
	}

	/**
	 * Always posts a list, even after posting the error, so observers still get a value. The list
	 * is empty when there is no adapter and is a fresh copy on each call.
	 */
	public void loadBondedDevices() {
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		
		List<BluetoothDevice> devices = new ArrayList<>();
		
		if (adapter == null) {
			errorLD.postValue(new ErrorMessage(BluetoothError.NOT_SUPPORTED));
		} else {
			devices.addAll(adapter.getBondedDevices());
		}
		
		bluetoothDevicesLD.postValue(new ArrayList<>(devices));
	}
	
	@Override
	protected void onCleared() {
		super.onCleared();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
	}
}
