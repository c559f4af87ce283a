// Stand-in for the Joget server: the one application service call this project makes.
package org.joget.apps.app.service;

public class AppService {

    /**
     * No process here is started by another process, so each one is its own origin.
     */
    public String getOriginProcessId(String processId) {
        return processId;
    }
}
