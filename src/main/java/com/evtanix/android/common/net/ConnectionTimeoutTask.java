/*
 * Fires once on the session's timer after SESSION_CONNTIME. It reports a DNS timeout or a
 * connection timeout, chosen by the status at that moment, straight to the listener, without
 * changing sessionStatus.
 */
package com.evtanix.android.common.net;

import java.util.TimerTask;

final class ConnectionTimeoutTask extends TimerTask {
  final Session session;

  ConnectionTimeoutTask(final Session session) {
    this.session = session;
  }

  @Override
public final void run() {
        if (session.sessionStatusListener != null) {
        	if(session.sessionStatus == Session.SESSION_STATUS_CONNECTING_PARSE_DNS) {
        		session.sessionStatusListener.sessionStatusChanged(session, Session.SESSION_STATUS_DOMAIN_PARSE_TIMEOUT);
        	} else {
        		session.sessionStatusListener.sessionStatusChanged(session, Session.SESSION_STATUS_CONNECTION_TIMEOUT);
        	}
        	
            session.stopConnTimer();
        }
    }
}
