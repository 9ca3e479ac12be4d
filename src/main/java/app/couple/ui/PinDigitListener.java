/*
 * Handles one key of a four-digit PIN pad by editing the entry state held on PasswordActivity:
 * digitCount and the four slot strings digit1 to digit4. Each listener instance is fixed to one
 * key code when built. A digit key first raises digitCount and then writes its character into the
 * slot named by the new count, so the first press fills digit1 and the fourth fills digit4.
 * Backspace only lowers the count. A press that changes nothing, such as a fifth digit or
 * backspace at zero, also skips refreshDisplay.
 */
package app.couple.ui;

import android.view.View;

import princ.lifestyle.CoupleWidget.PasswordActivity;

/**
 * 密码键盘按键监听：0 输入数字 0，1 为退格，2~9 输入 1~8，其他输入 9。
 */
public final class PinDigitListener implements View.OnClickListener {
    /**
     * Key code chosen per button; the typed character is derived from it in onClick, for example
     * code 5 types "4".
     */
    public final int digit;

    public final PasswordActivity activity;

    public PinDigitListener(PasswordActivity activity, int digit) {
        this.digit = digit;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (digit) {
            case 0:
                // The cap of four keeps digitCount within 0 to 4, so the slot chain below always
                // finds a slot after the increment.
                if (this.activity.digitCount < 4) {
                    // The count rises before the slot is picked: with two digits stored, this
                    // press makes the count 3 and writes digit3.
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "0";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "0";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "0";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "0";
                    }
                    // The display is redrawn only when a digit was actually stored.
                    this.activity.refreshDisplay();
                }
                break;

            case 1:
                // At zero there is nothing to remove, so the press is ignored.
                if (this.activity.digitCount > 0) {
                    // The slot's old string is not cleared; the next digit overwrites it because
                    // slots are picked from the raised count. Example: count 3, backspace gives 2,
                    // then code 7 sets count 3 and digit3 to "6".
                    this.activity.digitCount = this.activity.digitCount - 1;
                    this.activity.refreshDisplay();
                }
                break;

            // Codes 2 to 9 type one less than the code, since code 1 is taken by backspace; this
            // one types "1".
            case 2:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "1";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "1";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "1";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "1";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Code 3 types "2": from an empty entry the count becomes 1 and digit1 gets "2".
            case 3:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "2";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "2";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "2";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "2";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Code 4 types "3"; after three stored digits it fills digit4 and the pad is full.
            case 4:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "3";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "3";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "3";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "3";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Code 5 types "4"; when four digits are already stored, this whole branch is skipped.
            case 5:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "4";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "4";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "4";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "4";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Code 6 types "5", following the same increment-then-pick-slot order.
            case 6:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "5";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "5";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "5";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "5";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Code 7 types "6"; after a backspace it overwrites whatever the reopened slot held.
            case 7:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "6";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "6";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "6";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "6";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Code 8 types "7".
            case 8:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "7";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "7";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "7";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "7";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Code 9 types "8", the highest key code with its own case.
            case 9:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "8";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "8";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "8";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "8";
                    }
                    this.activity.refreshDisplay();
                }
                break;

            // Every code not matched above, negative or above 9, lands here and types "9".
            default:
                if (this.activity.digitCount < 4) {
                    this.activity.digitCount = this.activity.digitCount + 1;
                    if (this.activity.digitCount == 1) {
                        this.activity.digit1 = "9";
                    } else if (this.activity.digitCount == 2) {
                        this.activity.digit2 = "9";
                    } else if (this.activity.digitCount == 3) {
                        this.activity.digit3 = "9";
                    } else if (this.activity.digitCount == 4) {
                        this.activity.digit4 = "9";
                    }
                    this.activity.refreshDisplay();
                }
                break;
        }
    }
}
