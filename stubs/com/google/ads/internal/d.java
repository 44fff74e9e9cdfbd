// Stand-in for the ad service's ad web view type, named in com.google.ads.n.
package com.google.ads.internal;

public class d {
}
