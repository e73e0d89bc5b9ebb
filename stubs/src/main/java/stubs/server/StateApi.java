/* Stand-in for the app's HTTP API server: what the endpoint groups answered from ApiState share (the state, the routing of their paths to them, an MD5 in hex). */
package stubs.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

abstract class StateApi implements ApiServer.Endpoint {

    final ApiState state;
    private final String[] paths;

    StateApi(ApiState state, String... paths) {
        this.state = state;
        this.paths = paths;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        for (String path : paths) {
            routes.put(path, this);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
