// Stand-in for TakePhoto's InvokeListener (org.devio.takephoto.permission): asked before each call on
// a bound TakePhoto whether it may go ahead.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
