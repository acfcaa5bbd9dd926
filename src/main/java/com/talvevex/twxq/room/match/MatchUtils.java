/*
 * Static helpers for match digits: a random integer in an inclusive range and the image resource
 * for a digit.
 */
package com.talvevex.twxq.room.match;

import com.talvevex.twxq.R;

import java.util.Random;

public class MatchUtils {

    /**
     * 获取指定区间随机数（包含min和max）
     */
    public static int randomBetween(int min, int max) {
        // nextInt(max - min + 1) gives 0 to max-min, so randomBetween(1, 9) returns 1 to 9; max
        // must not be below min.
        Random random = new Random();
        return min + random.nextInt(max - min + 1);
    }

    /**
     * 根据数字获取图片资源
     */
    public static int getNumberImageRes(int number) {
        int imageRes;
        switch (number) {
            case 1:
                imageRes = R.drawable.ic_match_num_1;
                break;
            case 2:
                imageRes = R.drawable.ic_match_num_2;
                break;
            case 3:
                imageRes = R.drawable.ic_match_num_3;
                break;
            case 4:
                imageRes = R.drawable.ic_match_num_4;
                break;
            case 5:
                imageRes = R.drawable.ic_match_num_5;
                break;
            case 6:
                imageRes = R.drawable.ic_match_num_6;
                break;
            case 7:
                imageRes = R.drawable.ic_match_num_7;
                break;
            case 8:
                imageRes = R.drawable.ic_match_num_8;
                break;
            case 9:
                imageRes = R.drawable.ic_match_num_9;
                break;
            default:
                imageRes = R.drawable.ic_match_question_mark;
                break;
        }
        return imageRes;
    }

}
