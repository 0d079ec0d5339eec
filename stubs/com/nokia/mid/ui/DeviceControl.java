// Stand-in for the Nokia UI API's DeviceControl, which is not served: the phone's lights.
// The emulator has no lights to set, so it does nothing.
package com.nokia.mid.ui;

public class DeviceControl {

  public static void setLights(int num, int level) {
  }
}
