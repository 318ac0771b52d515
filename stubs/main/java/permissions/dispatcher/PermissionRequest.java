// Stand-in for PermissionsDispatcher 2, written for this project (not the maker's code).
package permissions.dispatcher;

/**
 * Handed to a rationale callback: proceed() asks for the permissions, cancel() gives up.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
