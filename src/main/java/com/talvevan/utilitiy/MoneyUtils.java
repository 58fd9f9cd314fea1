/*
 * Turns numeric strings into dollar display text with DecimalFormat, and rounds amount strings
 * that have three decimals. The pattern depends on whether the input already has a separator: a
 * '.' or ',' selects the two-decimal pattern, and otherwise the whole-number or forced-decimal
 * pattern is used.
 */
package com.talvevan.utilitiy;

import java.text.DecimalFormat;

public class MoneyUtils {
  public static final String DECIMAL_FORMAT_PATTERN_1 = "$###,###,##0.00";
  public static final String DECIMAL_FORMAT_PATTERN_2 = "$###,###,###";
  public static final String DECIMAL_FORMAT_PATTERN_3 = "$###,###,###.00";

  /**
   * Format amount
   *
   * @param moneyAmount value convert
   * @return result convert
   */
  public static String getFormatMoney(String moneyAmount) {
    String result = "";
    // An empty amount skips parsing and gets only the dollar sign. Any parse failure, such as
    // '1,000', which Double.parseDouble rejects, is caught and leaves the result empty.
    if (!moneyAmount.isEmpty()) {
      try {
        if (moneyAmount.contains(",") || moneyAmount.contains(".")) {
          double money = Double.parseDouble(moneyAmount);
          DecimalFormat formatterMoney = new DecimalFormat(DECIMAL_FORMAT_PATTERN_1);
          result = formatterMoney.format(money);
          // Whole values lose their zero cents: '12.0' formats to '$12.00' and is cut to '$12',
          // while '1234.5' stays '$1,234.50'.
          if (result.endsWith(".00")) {
            result = result.substring(0, result.length() - 3);
          }
        } else {
          double money = Double.parseDouble(moneyAmount);
          DecimalFormat formatterMoney = new DecimalFormat(DECIMAL_FORMAT_PATTERN_2);
          result = formatterMoney.format(money);
        }
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    } else {
      result = "$" + moneyAmount;
    }
    return result;
  }

  /**
   * Format amount
   *
   * @param moneyAmount value convert
   * @return result convert
   */
  public static String getFormatMoneyPaymentCenter(String moneyAmount) {
    String result = "";
    if (!moneyAmount.isEmpty()) {
      try {
        if (moneyAmount.contains(",") || moneyAmount.contains(".")) {
          double money = Double.parseDouble(moneyAmount);
          DecimalFormat formatterMoney = new DecimalFormat(DECIMAL_FORMAT_PATTERN_1);
          result = formatterMoney.format(money);
        } else {
          double money = Double.parseDouble(moneyAmount);
          DecimalFormat formatterMoney = new DecimalFormat(DECIMAL_FORMAT_PATTERN_3);
          result = formatterMoney.format(money);
        }
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    } else {
      result = "$" + moneyAmount;
    }
    return result;
  }

  /**
   * round amount
   *
   * @param amount value convert
   * @return result
   */
  public static double roundAmount(String amount) {
    double result;
    try {
      String amt = String.valueOf(amount);
      // Only amounts with exactly three decimals are changed. If the last digit is 5 or more, the
      // value snaps to the nearest 0.05: '12.347' gives round(246.94)/20 = 12.35. Otherwise the
      // last digit is dropped, so '12.343' gives 12.34.
      if (amt.contains(".")) {
        String[] sp = amt.split("\\.", 2);
        String amt_last = sp[1];
        if (amt_last.length() == 3) {
          char[] ch = amt_last.toCharArray();
          int checkNum = Integer.parseInt(String.valueOf(ch[2]));
          if (checkNum >= 5) {
            float value = Float.valueOf(amount);
            result = Math.round(value * 20f) / 20.0;
          } else {
            result = Double.parseDouble(amt.substring(0, amt.length() - 1));
          }
        } else {
          result = Double.parseDouble(amt);
        }
      } else {
        result = Double.parseDouble(amt);
      }

    } catch (Throwable ex) {
      ex.printStackTrace();
      result = 0;
    }
    return result;
  }
}
