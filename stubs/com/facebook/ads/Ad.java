// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here), under the names the code
// calls: every ad loads at once and is empty.
package com.facebook.ads;

public interface Ad {
}
