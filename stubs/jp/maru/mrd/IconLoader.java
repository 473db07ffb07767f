// Stand-in for the icon ad SDK, which no registry here serves. The ad service itself is not
// rebuilt: nothing is loading, so there is nothing to stop.
package jp.maru.mrd;

public class IconLoader {

	public void stopLoading() {
	}
}
