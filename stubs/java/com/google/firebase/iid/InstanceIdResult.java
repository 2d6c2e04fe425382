// Stand-in for com.google.firebase.iid.InstanceIdResult, the result type of the FirebaseInstanceId
// stand-in; the app reads none of its members.
package com.google.firebase.iid;

/**
 * Lacks getId and getToken.
 */
public interface InstanceIdResult {
}
