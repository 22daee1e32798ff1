// Stand-in for the Google ads SDK (com.google.ads), which lets MainActivity run; an ad service is
// not rebuilt here.
package com.google.ads;

public class AdRequest
{
    public AdRequest()
    {
    }
}
