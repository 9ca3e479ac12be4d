/*
 * Integer status codes that PROpenAd.showType6 returns to drive its polling timer.
 */
package princ.utils;

class ADState
{
    public static int SUCCESS = 1;
    public static int FAIL = 2;
    public static int STOP = 3;
}
