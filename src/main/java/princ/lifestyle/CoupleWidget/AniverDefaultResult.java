/*
 * Pairs a list of aniversaryData entries with one separate aniversaryData value, both held in
 * public fields that the constructor sets.
 */
package princ.lifestyle.CoupleWidget;

import java.util.ArrayList;

class AniverDefaultResult
{
    public AniverDefaultResult(ArrayList<aniversaryData> _list, aniversaryData _prv)
    {
        list = _list;
        prv = _prv;
    }

    public ArrayList<aniversaryData> list;
    public aniversaryData prv;
}
