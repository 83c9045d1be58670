/*
 * Java side of a JNI library whose native methods open a tty by name and speed, then read, write
 * and close it by an int fd, reached through one lazily created instance.
 */
package gardazo.voicemodem;

public class ttyInterfaceNR{
	private static ttyInterfaceNR g_ttyInterface = null;
    static {
    	// Runs when the class is first initialized; a missing library throws UnsatisfiedLinkError.
    	System.loadLibrary("ttyRWdSpreadIPOSNRJni");

    }

    
    private ttyInterfaceNR() {
    	
    }
    
    public static ttyInterfaceNR DS_tty_getDevice() {
        if (g_ttyInterface == null)
        	g_ttyInterface = new ttyInterfaceNR();
        return g_ttyInterface;
    }
   
    public native int ttyopen(String ttname, int speed) ;
    
    public native int ttyclose(int fd);
    
    public native byte[] ttyRead(int fd);
    
    public native int ttywrite(int fd,byte[] buff);
}
