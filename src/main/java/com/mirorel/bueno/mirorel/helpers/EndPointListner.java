package com.mirorel.bueno.mirorel.helpers;

import com.plivo.endpoint.EventListener;

// The calling endpoint's events (login, incoming and outgoing calls) as CommManager passes them on
// to the screen that asked for it.
public interface EndPointListner extends EventListener {
}
