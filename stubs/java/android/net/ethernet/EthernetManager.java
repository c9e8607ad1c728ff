/*
 * Stand-in for the device's ethernet service (android.net.ethernet.EthernetManager), which only
 * the device's own Android build has. The device's framework registers it as the "ethernet"
 * system service; under Robolectric a test does that. Only what CommonDef asks of it.
 */
package android.net.ethernet;

public class EthernetManager {

    private final String interfaceName;

    public EthernetManager(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}
