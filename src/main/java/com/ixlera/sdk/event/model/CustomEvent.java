package com.ixlera.sdk.event.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlera.sdk.HostApplicationInfo;
import com.ixlera.sdk.core.types.enums.HostApplicationType;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.TrackerParams;

/**
 * Event of type "custom".
 * This can be used by the client to track their own custom
 * metrics that are not supported by an SDK helper class.
 */
public final class CustomEvent extends Event {

	/**
	 * Constructs a new custom Event, which can be later customised using the Event class methods.
	 *
	 * @param action event action, value used by the client to identify the custom Event
	 * @param label event label, can be null
	 */
	public CustomEvent(@NonNull String action, @Nullable String label) {
		// Delegates with no params, so the event type is always "custom".
		this(action,label, null);
	}

	/**
	 * Constructs a new custom Event, which can be later customised using the Event class methods.
	 *
	 * @param action event action, value used by the client to identify the custom Event
	 * @param label event label, can be null
	 * @param customParams custom event params
	 */
	public CustomEvent(@NonNull String action, @Nullable String label, @Nullable TrackerParams customParams) {
		// The type is fixed to "custom" whatever the host application is, unlike the four-argument
		// constructor.
		super("custom", action, label, customParams);
	}

	/**
	 * Constructs a new custom Event, which can be later customised using the Event class methods.
	 *
	 * @param type event type, used only when the host application is React Native, otherwise "custom" is used
	 * @param action event action, value used by the client to identify the custom Event
	 * @param label event label, can be null
	 * @param customParams custom event params
	 */
	public CustomEvent(@NonNull String type, @NonNull String action, @Nullable String label, @Nullable TrackerParams customParams) {
		// The caller's type is used only when the host is React Native; every other host gets
		// "custom", so a type passed from a native app is replaced without notice.
		super(HostApplicationInfo.HostConstants.hostApplicationType == HostApplicationType.REACT_NATIVE ? type : "custom", action, label, customParams);
	}
}
