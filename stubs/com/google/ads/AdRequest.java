// Stand-in for the ad service's old AdRequest: OneFragment uses it only as a field's type.
package com.google.ads;

/**
 * Has no members, unlike the library's class, which carries request settings.
 */
public class AdRequest {
}
