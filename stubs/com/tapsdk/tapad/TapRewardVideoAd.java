// Stand-in for the TapTap ad SDK's rewarded video handle; the project only passes it along.
package com.tapsdk.tapad;

public interface TapRewardVideoAd {
}
