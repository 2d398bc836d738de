// Stand-in for the EaseMob chat SDK's event listener (the SDK is not served).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
