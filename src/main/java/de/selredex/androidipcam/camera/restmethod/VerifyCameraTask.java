/*
 * Performs one camera request and reports its outcome to an optional ResultReceiver. The
 * constructor reads resource, method, Content-Type, credentials and receiver from the bundle; run
 * builds the request, runs it through the camera client, and sends the response code and body
 * back.
 */
package de.selredex.androidipcam.camera.restmethod;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

public class VerifyCameraTask implements Runnable {

	private final Uri resource;

	private final String method;

	private final String contentType;

	/**
	 * Built-in default credentials, replaced by initializeCredentials only when the bundle carries
	 * both username and password.
	 */
	private String username = "root";

	private String password = "macio";

	private ResultReceiver resultReceiver;

	/**
	 * The bundle must hold a resource string; a missing method or Content-Type stays null and is
	 * passed on as such.
	 */
	public VerifyCameraTask(Bundle params) {
		resultReceiver = prepareResultReceiver(params);
		resource = Uri.parse(params.getString("resource"));
		method = params.getString("method");
		contentType = params.getString("Content-Type");
		initializeCredentials(params);
	}

	@Override
	public void run() {

		AbusCameraResponse abusCameraResponse = executeRequest();
		processResponse(abusCameraResponse);

	}

	private AbusCameraResponse executeRequest() {
		AbusCameraRequest abusCameraRequest = new AbusCameraRequest.Builder().uri(resource.toString()).user(username).password(password).method(method).contentType(contentType).build();

		AbusCamera abusCamera = new AbusCamera();
		AbusCameraResponse abusCameraResponse = abusCamera.execute(abusCameraRequest);
		return abusCameraResponse;
	}

	private void processResponse(AbusCameraResponse abusCameraResponse) {
		// Without a receiver the response is discarded.
		if (resultReceiver != null) {

			int responseCode = prepareResponseCode(abusCameraResponse);
			Bundle result = prepareResult(abusCameraResponse);

			resultReceiver.send(responseCode, result);
		}
	}

	private int prepareResponseCode(AbusCameraResponse abusCameraResponse) {
		// 408: request timeout when no response was received
		int code = CameraConstants.NO_REPLY;
		if (abusCameraResponse != null) {
			code = abusCameraResponse.getCode();
		}
		return code;
	}

	private Bundle prepareResult(AbusCameraResponse abusCameraResponse) {
		// The receiver gets a null bundle when there was no response, and otherwise a bundle with
		// the body under "result".
		Bundle bundle = null;
		if (abusCameraResponse != null) {
			bundle = new Bundle();
			bundle.putString("result", abusCameraResponse.getData());
		}

		return bundle;
	}

	private ResultReceiver prepareResultReceiver(Bundle bundle) {
		ResultReceiver resultReceiver = null;
		if (bundle.containsKey("result_receiver")) {
			resultReceiver = bundle.getParcelable("result_receiver");
		}
		return resultReceiver;
	}

	private void initializeCredentials(Bundle bundle) {
		// Both keys are required; a bundle with only one of them leaves both defaults in place.
		if (bundle.containsKey("username") && bundle.containsKey("password")) {
			username = bundle.getString("username");
			password = bundle.getString("password");
		}
	}
}
