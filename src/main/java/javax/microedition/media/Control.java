package javax.microedition.media;

/**
 * Control: marker type for the controls a Player hands out (MMAPI).
 */
public interface Control {
}
