/*
 * Runs a 24-point puzzle with two modes: a game mode that deals four random numbers from 1 to 13
 * with at least one solution, and a solver mode that reads four typed numbers and lists the ways
 * to reach 24. Both modes fill the shared numbers/strings lists and call the recursive
 * findSolutions, which collects answer strings in the solutions field. refreshPuzzle rebuilds the
 * question area for the current mode. In game mode, onNumberClicked and the operator tile
 * listeners share selectedViews and viewsMap, so tapping number, operator, number merges two
 * tiles. onCreate must create the fields and views before its closing refreshPuzzle call, and each
 * refresh also advances the ad counter in AdState.
 */
package com.com.eggmath24solverc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.ui.support.AdState;
import app.ui.support.ConfirmClickListener;
import app.ui.support.FirstNumberClickListener;
import app.ui.support.InterstitialListener;
import app.ui.support.OkClickListener;
import app.ui.support.SecondNumberClickListener;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends Activity {
    /**
     * Tag for the banner callback log lines in loadBannerAd.
     */
    public String logTag = MainActivity.class.getSimpleName();
    public LinearLayout mainLayout;
    public TextView countText;
    public TextView answerText;
    public TextView usageText;
    public ImageView resultImage;
    /**
     * Shorter side of the screen in pixels, so tile sizes are the same in portrait and landscape.
     */
    public int screenWidth;
    public ViewGroup adContainer;
    public UnifiedBannerView bannerAd;
    public UnifiedInterstitialAD interstitialAd;
    /**
     * This class only ever clears the flag, right after showing the ad; while it is false,
     * refreshPuzzle requests a new ad on every turn that is not a show turn.
     */
    public boolean interstitialReady = false; //插屏广告是否已就绪
    /**
     * Backgrounds for the main layout; refreshPuzzle picks one at random on every call.
     */
    public int [] backgroundIds = {
            R.drawable.tsbg2,
            R.drawable.tsbg3,
            R.drawable.tsbg5,
            R.drawable.tsbg8,
            R.drawable.tsbg9
    };

    /**
     * These sizes go to TextView.setTextSize, which treats a plain number as scaled pixels.
     */
    public int questionTextSize = 20;
    public int inputTextSize = 35;
    public int operatorTextSize = 40;
    public int answerTextSize = 20;
    public int usageTextSize=17;    //段落文本字号大小
    /**
     * These pixel defaults are replaced in onCreate with fractions of screenWidth before any tile
     * is built.
     */
    public int inputBoxSize=35;
    public int operatorBoxSize=35;

    public ArrayList<EditText> inputButtons;   // 填空模式下输入按钮组
    /**
     * Kept parallel to numbers: the entry at each index is the text form of the number at that
     * index, and findSolutions builds its expressions from it.
     */
    public ArrayList<String> strings = new ArrayList<>();
    /**
     * Holds the four puzzle numbers in tile order: indexes 0 and 1 are the first row, 2 and 3 the
     * second.
     */
    public ArrayList<Integer> numbers = new ArrayList<>();
    /**
     * Keys are the four numbers sorted ascending and concatenated, e.g. 3,3,8,8 gives "3388". Each
     * value is an answer that needs a fractional step, which the integer-only search cannot find.
     */
    public HashMap<String, String> solutionMap; // 用于保存解的映射关系

    // 游戏模式,数字方块组
    public ArrayList<TextView> views = new ArrayList<>();
    /**
     * Maps each number tile to the expression it now stands for, such as "(2x3)", and each
     * operator tile to its symbol. refreshPuzzle clears it before building new tiles.
     */
    public HashMap<TextView, String> viewsMap = new HashMap<>();
    /**
     * Holds the current picks in the order number, operator, number. Index 0 is always a number
     * tile, because operator taps are only accepted once one item is selected.
     */
    public ArrayList<TextView> selectedViews = new ArrayList<>();

    /**
     * Read by the reset and answer buttons to decide whether to clear the inputs or redeal the
     * tiles, and whether to re-run the search.
     */
    public int mode = 1;   // 模式:1=游戏模式,2=填空模式
    /**
     * When true, refreshPuzzle redraws the game tiles from the current numbers and solutions
     * instead of dealing new ones. Reset sets it and the game button clears it.
     */
    public boolean samePuzzle = false;

    // 数字方块点击处理:依次选中 数字、运算符、数字 后进行运算
    public static void onNumberClicked(MainActivity activity, TextView clicked, TextView middleView) {
        // Decides by how many items are already picked. With none, the tapped tile becomes the
        // first pick. With one, the earlier number is unhighlighted and replaced. With a number
        // and an operator picked, and a different tile tapped, the two tiles are merged. In every
        // other case the tap is ignored.
        if (activity.selectedViews.size() != 0) {
            if (activity.selectedViews.size() != 1) {
                // The identity check stops a tile from being merged with itself, e.g. tapping 5,
                // then +, then the same 5 again.
                if (activity.selectedViews.size() == 2 && activity.selectedViews.get(0) != clicked) {
                    activity.selectedViews.add(clicked);
                    clicked.setBackgroundResource(R.drawable.word_shape_selected);
                    TextView first = activity.selectedViews.get(0);
                    TextView operator = activity.selectedViews.get(1);
                    TextView second = activity.selectedViews.get(2);
                    String firstText = first.getText().toString();
                    String secondText = second.getText().toString();
                    String firstExpr = activity.viewsMap.get(first);
                    String opSymbol = activity.viewsMap.get(operator);
                    String secondExpr = activity.viewsMap.get(second);
                    // Operator tiles show "÷" and "x", but calculate expects "/" and "*".
                    String op = opSymbol == "÷" ? "/" : opSymbol == "x" ? "*" : opSymbol;
                    // Tile text can be negative after a subtraction, e.g. 3-8 leaves "-5", which
                    // parseInt reads back as -5.
                    int result = activity.calculate(Integer.parseInt(firstText), Integer.parseInt(secondText), op);
                    // 999 is calculate's code for a division that is not exact or is by zero. The
                    // merge is then skipped, but the selection below is still cleared.
                    if (result != 999) {
                        // The count is taken before this merge hides a tile, so it tells how many
                        // merges came before.
                        int hidden = 0;
                        for (int i = 0; i < 4; i++) {
                            if (activity.views.get(i).getVisibility() == View.GONE) {
                                hidden++;
                            }
                        }
                        String expr;
                        // When two of the four squares are already hidden, this is the last merge
                        // and the expression is left bare. Otherwise it is wrapped in parentheses
                        // so it nests inside a later move.
                        if (hidden == 2) {
                            expr = firstExpr + opSymbol + secondExpr;
                        } else {
                            expr = "(" + firstExpr + opSymbol + secondExpr + ")";
                        }
                        // The surviving tile carries the result and the combined expression, which
                        // a later merge nests. For example, with 2,3,4,1: "2x3" gives "(2x3)",
                        // "4x1" gives "(4x1)", and the last merge gives "(2x3)x(4x1)" with value
                        // 24.
                        activity.viewsMap.put(first, expr);
                        first.setText(Integer.toString(result));
                        second.setText("");
                        second.setVisibility(View.GONE);
                        // Shows the blank tile-sized slot that refreshPuzzle created for the
                        // tapped tile's row.
                        middleView.setVisibility(View.VISIBLE);
                    }
                    activity.selectedViews.get(0).setBackgroundResource(R.drawable.word_shape);
                    activity.selectedViews.get(1).setBackgroundResource(R.drawable.word_shape);
                    activity.selectedViews.get(2).setBackgroundResource(R.drawable.word_shape);
                    activity.selectedViews.clear();
                    // Counted again after the merge; 3 hidden of 4 means a single tile is left and
                    // the round is over.
                    int hiddenCount = 0;
                    for (int i = 0; i < 4; i++) {
                        if (activity.views.get(i).getVisibility() == View.GONE) {
                            hiddenCount++;
                        }
                    }
                    System.out.println("qj:c=" + hiddenCount);
                    // 只剩一个数字时显示答题结果
                    if (hiddenCount == 3) {
                        // result here is the value of the final merge, which is the number on the
                        // only tile left.
                        if (result == 24) {
                            activity.resultImage.setImageResource(R.drawable.pright);
                        } else {
                            activity.resultImage.setImageResource(R.drawable.pwrong);
                        }
                        activity.resultImage.setVisibility(View.VISIBLE);
                        activity.answerText.setVisibility(View.VISIBLE);
                        activity.answerText.setText(activity.getString(R.string.your_ans_txt) + " "
                                + activity.viewsMap.get(first));
                        return;
                    }
                }
                // Reached when two items are picked and the first tile is tapped again, or when
                // three items are somehow picked; the selection stays as it is.
                return;
            }
            // Only one number is picked, so tapping another number replaces it rather than
            // starting a merge.
            activity.selectedViews.get(0).setBackgroundResource(R.drawable.word_shape);
            activity.selectedViews.clear();
        }
        activity.selectedViews.add(clicked);
        clicked.setBackgroundResource(R.drawable.word_shape_selected);
    }

    /**
     * Sets up ads, tile sizes, the fallback answer table and the four buttons, then builds the
     * first puzzle. The interstitial ad, countText, usageText and inputButtons must all exist
     * before the closing refreshPuzzle call, which uses each of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadBannerAd();
        // The interstitial is created before the first refreshPuzzle, which calls show or loadAD
        // on it whenever ads are enabled.
        if (interstitialAd == null) {
            interstitialAd = new UnifiedInterstitialAD(MainActivity.this, "YOUR_INTERSTITIAL_AD_ID", new InterstitialListener(this));
            // 加载插屏广告
            interstitialAd.loadAD();
        }

        // 获得屏幕的宽和高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // 保存屏幕最小的宽和高,需要根据屏幕宽高来确定按钮大小
        if (width > height) {
            screenWidth = height;
        } else {
            screenWidth = width;
        }
        // For example, a 1080x2340 screen gives screenWidth 1080, number tiles of 270 pixels and
        // operator tiles of 180 pixels.
        inputBoxSize = screenWidth / 4;
        operatorBoxSize = screenWidth / 6;
        inputButtons=new ArrayList<EditText>();

        countText = (TextView) findViewById(R.id.sp_fill_count_tv);
        countText.setTextSize(answerTextSize);
        usageText= (TextView) findViewById(R.id.sp_fill_usage_tv);
        usageText.setTextSize(usageTextSize);

        // 初始化解答映射
        solutionMap = new HashMap<>();
        // Each entry needs a fraction such as 8/3, which calculate rejects because the division is
        // not exact. These answers are only used when the search finds nothing.
        solutionMap.put("3388", "8÷(3-8/3)=24");
        solutionMap.put("3377", "7x(3+3/7)=24");
        solutionMap.put("4477", "7x(4-4/7)=24");
        solutionMap.put("1555", "(5-1/5)x5=24");
        solutionMap.put("25510", "(5-2/10)x5=24");
        // The value holds two answers separated by a newline. It is added as one entry, so the
        // result view shows both under the number 1.
        solutionMap.put("1456", "4÷(1-5/6)=24\n 2. 6÷(5/4-1)=24");
        solutionMap.put("221111", "11x(2+2/11)=24");
        solutionMap.put("221313", "13x(2-2/13)=24");
        solutionMap.put("27710", "7x(2+10/7)=24");
        solutionMap.put("241010", "10x(2+4/10)=24");
        solutionMap.put("55711", "5x(7-11/5)=24");
        solutionMap.put("57711", "7x(5-11/7)=24");
        solutionMap.put("23512", "12÷(3-5/2)=24");
        solutionMap.put("1346", "6÷(1-3/4)=24");
        solutionMap.put("181212", "12÷(12/8-1)=24");
        solutionMap.put("1668", "6÷(1-6/8)=24");

        TextView aboutButton = (TextView) findViewById(R.id.sp_fill_about_btn);     // 关于窗口
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(MainActivity.this, AboutActivity.class );
                startActivity(intent);
            }
        });

        // 重置按钮
        Button resetBtn = (Button) findViewById(R.id.m2_main_reset_btn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In solver mode, reset only empties the four boxes and the answer list and leaves
                // the mode as it is.
                if (mode == 2) {
                    // 输入模式,清空按钮
                    for (int i = 0; i < inputButtons.size(); i++) {
                        inputButtons.get(i).setText("");
                    }
                    // 清除运算结果
                    LinearLayout result = (LinearLayout) findViewById(R.id.sp_fill_rlt_ly);
                    result.removeAllViews();
                } else {
                    // 游戏模式,重置数字到初始状态
                    samePuzzle = true;
                    refreshPuzzle();
                }

            }
        });

        // 检查答案
        Button answerButton = (Button) findViewById(R.id.m2_main_answer_btn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean showFailMsg = false;
                // In game mode this branch is skipped, so the solutions found when the puzzle was
                // dealt are listed.
                if (mode == 2) {
                    // 输入模式

                    solutions.clear();
                    // The lists are cleared first so the values read below are the only input to
                    // the search.
                    numbers.clear();
                    strings.clear();

                    boolean validate = true;
                    // Every box must hold a whole number from 0 to 13. The loop stops at the first
                    // box that fails, shows one dialog, and leaves validate false.
                    for (int i = 0; i < inputButtons.size(); i++) {
                        String str = inputButtons.get(i).getText().toString();
                        int num = 0;
                        System.out.println("qj:str=" + str);
                        if (str.equals("")) {
                            validate = false;
                        } else {
                            try {
                                num = Integer.parseInt(str);
                            } catch (NumberFormatException e) {
                                num = -1;   // too many digits for an int: out of range
                            }
                            if (num < 0 || num > 13) validate = false;
                        }
                        if (validate) {
                            strings.add(str);
                            numbers.add(Integer.parseInt(str));
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                            alertDialog.setTitle("提示");// 标题
                            alertDialog.setMessage("数字范围:1~13.");// 提示消息
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new OkClickListener(MainActivity.this));// 添加按钮
                            alertDialog.show();
                            break;
                        }
                    }
                    if (validate) {

                        // A copy, because findSolutions receives strings itself and the copy is
                        // later reordered for the table lookup.
                        ArrayList<String> sortedStrings = new ArrayList<>();   // 备份数字
                        for (int i = 0; i < strings.size(); i++) {
                            sortedStrings.add(strings.get(i));
                        }
                        findSolutions(numbers, strings); // 计算解
                        // The table is only consulted when the integer search found nothing.
                        if(solutions.size()==0){
                            // 查表
                            int i=0;
                            int n=0;
                            // Swaps each later value that is smaller into position i, which leaves
                            // the list ascending by numeric value. For example, "8","3","8","3"
                            // becomes "3","3","8","8", and the key "3388" matches the table.
                            for(i=0;i<sortedStrings.size()-1;i++){
                                for(n=i;n<sortedStrings.size();n++){
                                    if(Integer.parseInt(sortedStrings.get(i))>Integer.parseInt(sortedStrings.get(n))){
                                        String k=sortedStrings.get(n);
                                        String p=sortedStrings.get(i);
                                        sortedStrings.set(i,k);
                                        sortedStrings.set(n, p);
                                    }
                                }
                            }
                            for(int k=0;k<sortedStrings.size();k++) System.out.println(k+" : "+sortedStrings.get(k));
                            StringBuffer sb=new StringBuffer();
                            for(int k=0;k<sortedStrings.size();k++) sb.append(sortedStrings.get(k));
                            if(solutionMap.containsKey(sb.toString())){
                                solutions.add(solutionMap.get(sb.toString()));
                            }
                        }
                    } else {
                        // A dialog about the number range has already been shown, so the flag
                        // suppresses the "no solution" dialog below.
                        showFailMsg = true;
                    }
                }
                // 将结果填写到答案输出组件
                LinearLayout result = (LinearLayout) findViewById(R.id.sp_fill_rlt_ly);
                result.removeAllViews();

                // Empty solutions with no failed input means the puzzle has no answer, either from
                // the search or from the table.
                if (solutions.size() == 0) {
                    if (!showFailMsg) {
                        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                        alertDialog.setTitle("提示");// 标题
                        alertDialog.setMessage("此题无解.");// 提示消息

                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new ConfirmClickListener(MainActivity.this));// 添加按钮
                        alertDialog.show();
                    }
                } else {
                    for (int i = 0; i < solutions.size(); i++) {
                        System.out.println(solutions.get(i));
                        TextView textView = new TextView(MainActivity.this);
                        // Numbers 1 to 9 get extra spaces so their answers line up with those
                        // numbered 10 and above.
                        if (i < 9) {
                            textView.setText(" " + (i + 1) + ".   " + solutions.get(i));
                        } else {
                            textView.setText(" " + (i + 1) + ". " + solutions.get(i));
                        }

                        textView.setTextSize(answerTextSize);
                        result.addView(textView);
                    }
                }
            }
        });

        Button gameBtn = (Button) findViewById(R.id.m2_main_game_btn);
        gameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing samePuzzle makes refreshPuzzle draw new numbers.
                mode = 1;
                // Clearing the flag makes refreshPuzzle deal new numbers and re-run the search.
                samePuzzle = false;
                refreshPuzzle();
            }
        });

        Button solverBtn = (Button) findViewById(R.id.m2_main_solver_btn);
        solverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // samePuzzle is left unchanged here; the solver layout does not read it.
                mode = 2;
                refreshPuzzle();
            }
        });

        // Builds the first puzzle in game mode, since mode starts at 1.
        refreshPuzzle();
    }

    /**
     * The banner view is created and added to the layout once; each later call only asks it to
     * load a new ad. Nothing happens while AdState.enabled is false.
     */
    public final void loadBannerAd() {
        if (AdState.enabled) {
            if (bannerAd == null) {
                adContainer = (ViewGroup) findViewById(R.id.adLayout_pm_gdt);
                bannerAd = new UnifiedBannerView(
                        this,
                        "YOUR_BANNER_AD_ID",
                        new UnifiedBannerADListener() {
                            @Override
                            public void onADReceive() {
                                Log.i(logTag, "onADReceive");
                            }

                            @Override
                            public void onADExposure() {
                                Log.i(logTag, "onADExposure");
                            }

                            @Override
                            public void onADClosed() {
                                Log.i(logTag, "onADClosed");
                            }

                            @Override
                            public void onADClicked() {
                                Log.i(logTag, "onADClicked");
                            }

                            @Override
                            public void onADLeftApplication() {
                                Log.i(logTag, "onADLeftApplication");
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                Log.i(
                                        logTag,
                                        String.format(
                                                Locale.getDefault(),
                                                "onNoAD, error code: %d, error msg: %s",
                                                adError.getErrorCode(),
                                                adError.getErrorMsg()));
                            }
                        });
                // Sets the banner to the full screen width with a 6.4:1 ratio, e.g. 1080 pixels
                // wide gives Math.round(168.75) = 169 pixels high.
                Point screenSize = new Point();
                getWindowManager().getDefaultDisplay().getSize(screenSize);
                this.adContainer.addView(
                        bannerAd,
                        new FrameLayout.LayoutParams(
                                screenSize.x,
                                Math.round(screenSize.x / 6.4f)));
            }
            bannerAd.loadAD();
        }
    }

    /**
     * Rebuilds the question area for the current mode. Every call, including those from reset and
     * the mode buttons, counts as one ad turn. Game mode may loop over random deals until the
     * search finds a solution.
     */
    public void refreshPuzzle(){
        if (AdState.enabled) {
            AdState.showCount++;
            // Shows on the 5th turn and then on every multiple of 20 after the 10th, so on turns
            // 5, 20, 40, 60 and so on. The ad is only shown if it is ready; otherwise that turn is
            // skipped.
            boolean needShowInterstitialAd = AdState.showCount == 5 || (AdState.showCount > 10 && AdState.showCount % 20 == 0);
            if (needShowInterstitialAd) {
                if (interstitialReady) {
                    interstitialAd.show();
                    interstitialReady = false;
                }
            } else {
                if (!interstitialReady) {
                    interstitialAd.loadAD();
                }
            }
        }
        loadBannerAd();

        mainLayout=(LinearLayout)findViewById(R.id.m2_fill_all_mainLy);
        Random random2 = new Random();
        // nextInt returns 0 to length-1, so it always gives a valid index into backgroundIds.
        int rand=random2.nextInt(backgroundIds.length);
        mainLayout.setBackgroundResource(backgroundIds[rand]);

        if (mode == 2) {
            // 数字输入模式
            countText.setText("");
            usageText.setText(getString(R.string.usage_solution_txt));
            LinearLayout questionLy = (LinearLayout) findViewById(R.id.sp_fill_ques_ly);
            questionLy.removeAllViews();
            LinearLayout resultLy = (LinearLayout) findViewById(R.id.sp_fill_rlt_ly);
            resultLy.removeAllViews();

            // The old EditText boxes were removed with the layout, so the list is emptied before
            // the four new boxes are added.
            inputButtons.clear();

            // Added with no text; it only adds height between the spacer lines.
            TextView sectionTitle = new TextView(MainActivity.this);
            sectionTitle.setTextSize(questionTextSize);
            // 保持上一行和下一行的距离
            addSpacer(questionLy);
            questionLy.addView(sectionTitle);
            // 保持上一行和下一行的距离
           addSpacer(questionLy);
            addSpacer(questionLy); //加2个空行，题目更清晰

            //组织好的数字输入框信息，以4张卡的格式放入table中

            for (int i = 0; i < 2; i++) {   // 创建两行
                // Each row holds spacer, box, gap, box, spacer. Stretching columns 0 and 4, the
                // two outer spacers, centers the boxes.
                TableLayout dynamicTableLayout = new TableLayout(MainActivity.this);
                TableLayout.LayoutParams p = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dynamicTableLayout.setLayoutParams(p);
                dynamicTableLayout.setColumnStretchable(0, true);
                dynamicTableLayout.setColumnStretchable(4, true);

                TableRow dynamicTableRow = new TableRow(MainActivity.this);
                dynamicTableRow.setPadding(10, 5, 10, 5);

                TextView spaceLeftTextView = new TextView(MainActivity.this);
                TextView spaceRightTextView = new TextView(MainActivity.this);
                dynamicTableRow.addView(spaceLeftTextView);

                // add number buttons here
                EditText n1 = new EditText(MainActivity.this);
                n1.setBackgroundResource(R.drawable.word_shape);
                n1.setWidth(inputBoxSize);
                n1.setHeight(inputBoxSize);
                n1.setGravity(Gravity.CENTER);

                n1.setInputType(InputType.TYPE_CLASS_NUMBER);
                n1.setTextSize(inputTextSize);
                dynamicTableRow.addView(n1);

                TextView splitterTextView = new TextView(MainActivity.this);
                splitterTextView.setText(" ");
                dynamicTableRow.addView(splitterTextView);

                // add number buttons here
                EditText n2 = new EditText(MainActivity.this);
                n2.setBackgroundResource(R.drawable.word_shape);
                n2.setWidth(inputBoxSize);
                n2.setHeight(inputBoxSize);
                n2.setGravity(Gravity.CENTER);
                n2.setInputType(InputType.TYPE_CLASS_NUMBER);
                n2.setTextSize(inputTextSize);
                dynamicTableRow.addView(n2);

                dynamicTableRow.addView(spaceRightTextView);
                dynamicTableLayout.addView(dynamicTableRow);
                questionLy.addView(dynamicTableLayout);

                // The boxes are added row by row, so inputButtons is in reading order: top-left,
                // top-right, bottom-left, bottom-right.
                inputButtons.add(n1);
                inputButtons.add(n2);
            }

            addSpacer(questionLy);
            // A one-pixel-high view with a colored background, drawn as a dividing line.
            TextView item = new TextView(this);
            item.setHeight(1);
            item.setBackgroundColor(0xffa2b5cd);
            questionLy.addView(item);
            addSpacer(questionLy);

        } else {
            // 数字游戏模式.
            if (!samePuzzle) {
                Random random = new Random();
                boolean nochecked = true;
                // Redeals until at least one integer-only solution exists. Each pass clears
                // solutions, so the count shown is for the final deal only.
                while (nochecked) {
                    numbers.clear();
                    strings.clear();
                    solutions.clear();
                    // nextInt(13) gives 0 to 12, so each number is 1 to 13.
                    numbers.add(random.nextInt(13) + 1);  // 添加一个随机数
                    numbers.add(random.nextInt(13) + 1);  // 添加一个随机数
                    numbers.add(random.nextInt(13) + 1);  // 添加一个随机数
                    numbers.add(random.nextInt(13) + 1);  // 添加一个随机数
                    for (int i = 0; i < numbers.size(); i++) {
                        strings.add(numbers.get(i).toString());
                    }
                    findSolutions(numbers, strings); // 计算解
                    if (solutions.size() > 0) {
                        nochecked = false;  // 如果存在解,则退出循环;否则重新生成随机数
                    }
                }
            }

            // The count is of distinct answer strings, which can include versions that differ only
            // in the order of the operands.
            countText.setText(getString(R.string.ans_num_txt) + " " + solutions.size());
            usageText.setText(getString(R.string.usage_game_txt));


            LinearLayout questionLy = (LinearLayout) findViewById(R.id.sp_fill_ques_ly);
            questionLy.removeAllViews();

            // 重置数字组
            views.clear();
            // The tiles from the previous build are dropped. Operator symbols are put back by
            // addOperator further down.
            viewsMap.clear();

            // 重置选中状态
            selectedViews.clear();

            TextView sectionTitle = new TextView(MainActivity.this);
            sectionTitle.setTextSize(questionTextSize);
           addSpacer(questionLy);
            questionLy.addView(sectionTitle);
            addSpacer(questionLy); // 保持上一行和下一行的距离
            addSpacer(questionLy);

            // Each row holds spacer, number, gap, blank slot, gap, number, spacer: seven cells,
            // with the outer columns 0 and 6 stretched to center the rest.
            for (int i = 0; i < 2; i++) {
                TableLayout dynamicTableLayout = new TableLayout(MainActivity.this);
                TableLayout.LayoutParams p = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dynamicTableLayout.setLayoutParams(p);
                dynamicTableLayout.setColumnStretchable(0, true);
                dynamicTableLayout.setColumnStretchable(6, true);

                TableRow dynamicTableRow = new TableRow(MainActivity.this);
                dynamicTableRow.setPadding(10, 5, 10, 5);

                TextView spaceLeftTextView = new TextView(MainActivity.this);
                TextView spaceRightTextView = new TextView(MainActivity.this);
                dynamicTableRow.addView(spaceLeftTextView);

                // add number buttons here  1/3
                TextView n1 = new TextView(MainActivity.this);
                n1.setBackgroundResource(R.drawable.word_shape);
                n1.setWidth(inputBoxSize);
                n1.setHeight(inputBoxSize);
                n1.setGravity(Gravity.CENTER);
                views.add(n1);
                // Row i shows numbers[2i] and numbers[2i+1], so views follows the same order as
                // numbers, which onNumberClicked relies on when it scans indexes 0 to 3.
                n1.setText(numbers.get(i * 2).toString());
                viewsMap.put(n1, numbers.get(i * 2).toString());
                n1.setTextSize(inputTextSize);
                // Created before it is placed in the row, so both tile listeners in the row can be
                // given the same blank slot.
                TextView middleView = new TextView(MainActivity.this);
                n1.setOnClickListener(new FirstNumberClickListener(this, middleView));
                dynamicTableRow.addView(n1);

                TextView splitterTextView = new TextView(MainActivity.this);
                splitterTextView.setText(" ");
                dynamicTableRow.addView(splitterTextView);

                //  2/3 中间可隐藏的数字
                middleView.setWidth(inputBoxSize);
                middleView.setHeight(inputBoxSize);
                middleView.setGravity(Gravity.CENTER);
                dynamicTableRow.addView(middleView);
                // Starts hidden and only appears after a merge in onNumberClicked.
                middleView.setVisibility(View.GONE);

                TextView splitterTextView2 = new TextView(MainActivity.this);
                splitterTextView2.setText(" ");
                dynamicTableRow.addView(splitterTextView2);

                // add number buttons here
                TextView n2 = new TextView(MainActivity.this);
                n2.setBackgroundResource(R.drawable.word_shape);
                n2.setWidth(inputBoxSize);
                n2.setHeight(inputBoxSize);
                n2.setGravity(Gravity.CENTER);
                n2.setText(numbers.get(i * 2 + 1).toString());
                n2.setTextSize(inputTextSize);
                views.add(n2);
                viewsMap.put(n2, numbers.get(i * 2+1).toString());
                n2.setOnClickListener(new SecondNumberClickListener(this, middleView));

                //  3/3 最后的数字
                dynamicTableRow.addView(n2);
                dynamicTableRow.addView(spaceRightTextView);
                dynamicTableLayout.addView(dynamicTableRow);
                questionLy.addView(dynamicTableLayout);

            }

           addSpacer(questionLy);
            addSpacer(questionLy);

            /* 运算符部分 */

            TableLayout dynamicTableLayout2 = new TableLayout(MainActivity.this);
            TableLayout.LayoutParams p2 = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dynamicTableLayout2.setLayoutParams(p2);
            dynamicTableLayout2.setColumnStretchable(0, true);
            // The operator row has nine cells: spacer, four operators, three gaps (none after ÷)
            // and spacer. Stretching columns 0 and 8 centers it.
            dynamicTableLayout2.setColumnStretchable(8, true);

            TableRow dynamicTableRow2 = new TableRow(MainActivity.this);
            dynamicTableRow2.setPadding(10, 5, 10, 5);

            TextView spaceLeftTextView = new TextView(MainActivity.this);
            TextView spaceRightTextView = new TextView(MainActivity.this);

            dynamicTableRow2.addView(spaceLeftTextView);
            // 4运算符
            addOperator(dynamicTableRow2, "+");
            // Each call also records the symbol in viewsMap, which onNumberClicked reads when it
            // merges.
            addOperator(dynamicTableRow2, "-");
            addOperator(dynamicTableRow2, "x");
            addOperator(dynamicTableRow2, "÷");

            // spaceRight is blank
            dynamicTableRow2.addView(spaceRightTextView);
            dynamicTableLayout2.addView(dynamicTableRow2);

            questionLy.addView(dynamicTableLayout2);

          addSpacer(questionLy);

            // Created again on each game build, so onNumberClicked always writes to the view that
            // is on screen.
            answerText = new TextView(MainActivity.this);
            answerText.setVisibility(View.GONE);
            answerText.setTextSize(answerTextSize);
            questionLy.addView(answerText);

           addSpacer(questionLy);

            LinearLayout resultLy = (LinearLayout) findViewById(R.id.sp_fill_rlt_ly);
            resultLy.removeAllViews();

            // Hidden until the last merge, when onNumberClicked sets the right or wrong picture
            // and shows it.
            resultImage = new ImageView(MainActivity.this);

            // For example, screenWidth 1080 gives a 180x180 pixel picture.
            int width = screenWidth / 6;
            int height = screenWidth / 6;

            ViewGroup.LayoutParams l = new LinearLayout.LayoutParams(width, height);
            resultImage.setVisibility(View.GONE);
            resultImage.setLayoutParams(l);
            questionLy.setGravity(Gravity.CENTER);
            questionLy.addView(resultImage);

          addSpacer(questionLy);

            TextView item = new TextView(this);
            item.setHeight(1);
            item.setBackgroundColor(0xffa2b5cd);
            questionLy.addView(item);
        }
    }

    /**
     * Adds a TextView holding one space, which works as a blank line between parts of the question
     * area.
     */
    public void addSpacer(LinearLayout questionLy) {
        TextView title = new TextView(MainActivity.this);
        title.setText(" ");
        questionLy.addView(title);
    }

    /**
     * Integer arithmetic on two operands. Division only succeeds when it is exact, e.g. 8/4 gives
     * 2 while 8/3 and 8/0 give 999. An unknown op also returns 999.
     */
    public int calculate (int x, int y, String op){
        int result=999;  // 999表示非法状态,用于标识
        if (op == "+")  {
            result = x + y;
        }
        if (op == "-")  {
            result = x - y;
        }
        if (op == "*") {
            result = x * y;
        }
        if (op == "/")  {
            if(y==0 || x%y!=0){
                result = 999;
            } else {
                result = x / y;
            }
        }
        return result;
    }

    public ArrayList<String> solutions = new ArrayList<>();

    /**
     * Recursive search that adds every expression reaching 24 to the solutions field; callers
     * clear the field first. With more than two numbers, it takes each ordered pair, combines it
     * with each operator, and recurses on the shorter list. With exactly two, it tests the four
     * operators against 24.
     */
    public void findSolutions(ArrayList<Integer> numbers, ArrayList<String> strings){

        // Base case. The final operation gets no outer parentheses, e.g. 1,2,3,4 leads to
        // "((1+2)+3)" and "4", which are recorded as "((1+2)+3)x4=24".
        if(numbers.size()==2){
            int r=calculate( numbers.get(0), numbers.get(1),"+");
            if(r==24) {
                String str = strings.get(0) + "+" + strings.get(1) + "=" + r;
                // Duplicates are checked by exact text, so the same expression reached in
                // different orders is stored once. Forms that differ in text, such as "(1+2)" and
                // "(2+1)", are both kept.
                if(solutions.contains(str)==false)solutions.add(str);
            }

            r=calculate( numbers.get(0), numbers.get(1),"-");
            if(r==24) {
                String str = strings.get(0) + "-" + strings.get(1) + "=" + r;
                if(solutions.contains(str)==false)solutions.add(str);
            }

            r=calculate( numbers.get(0), numbers.get(1),"*");
            if(r==24) {
                String str = strings.get(0) + "x" + strings.get(1) + "=" + r;
                if(solutions.contains(str)==false)solutions.add(str);
            }

            r=calculate( numbers.get(0), numbers.get(1),"/");
            if(r==24) {
                String str = strings.get(0) + "÷" + strings.get(1) + "=" + r;
                if(solutions.contains(str)==false)solutions.add(str);
            }
            return;
        }

        int r=0;

        // Both (i,k) and (k,i) are visited, so subtraction and division are tried in both orders.
        // Four numbers give 12 pairs, and each 3-number list gives 6 more.
        for(int i=0; i<numbers.size();i++){
            Integer a=numbers.get(i);
            for(int k=0; k<numbers.size();k++){
                if(i==k)continue;
                Integer b=numbers.get(k);

                r=calculate (a,b,"+");
                // newList and newStrings are reused for all four operators. This works because
                // the recursive call only reads them and keeps no reference.
                ArrayList<Integer> newList = new ArrayList<>();
                ArrayList<String> newStrings = new ArrayList<>();
                newList.add(r);
                newStrings.add("(" + strings.get(i) + "+" + strings.get(k) + ")");
                // The rest of the numbers follow the combined value in their original order,
                // keeping numbers and strings aligned index by index.
                for(int m=0; m<numbers.size();m++){
                    if(i==m || k==m){}
                    else
                    {
                        newList.add(numbers.get(m));
                        newStrings.add(strings.get(m));
                    }
                }
                findSolutions(newList,newStrings);

                r=calculate (a,b,"-");
                newList.clear();
                newStrings.clear();
                newList.add(r);
                newStrings.add("(" + strings.get(i) + "-" + strings.get(k) + ")");
                for(int m=0; m<numbers.size();m++){
                    if(i==m || k==m){}else { newList.add(numbers.get(m));newStrings.add(strings.get(m));}
                }
                findSolutions(newList,newStrings);

                r=calculate (a,b,"*");
                newList.clear();
                newStrings.clear();
                newList.add(r);
                newStrings.add("(" + strings.get(i) + "x" + strings.get(k) + ")");
                for(int m=0; m<numbers.size();m++){
                    if(i==m || k==m){
                    }else { newList.add(numbers.get(m));newStrings.add(strings.get(m));}
                }

                findSolutions(newList,newStrings);

                r=calculate (a,b,"/");
                // A division that is not exact is not explored.
                if (r==999){

                } else {
                    newList.clear();
                    newStrings.clear();
                    newList.add(r);
                    newStrings.add("(" + strings.get(i) + "÷" + strings.get(k) + ")");
                    for(int m=0; m<numbers.size();m++){
                        if(i==m || k==m){}else { newList.add(numbers.get(m));newStrings.add(strings.get(m));}
                    }
                    findSolutions(newList,newStrings);
                }
            }
        }
    }

    // 添加一个运算符方块到运算符行
    public final void addOperator(TableRow row, String symbol) {
        TextView operator = new TextView(MainActivity.this);
        operator.setBackgroundResource(R.drawable.word_shape);
        operator.setWidth(operatorBoxSize);
        operator.setHeight(operatorBoxSize);
        operator.setGravity(Gravity.CENTER);
        operator.setTextSize(operatorTextSize);
        operator.setText(symbol);
        // This key is overwritten with the same symbol on every rebuild, because viewsMap is
        // cleared before the operators are added.
        viewsMap.put(operator, symbol);
        operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // The operator is accepted as the second pick when exactly one number is picked,
                // and replaces the previous operator when two items are picked. With nothing or
                // three items picked, every highlight is cleared and the tap does nothing more.
                if (selectedViews.size() != 1) {
                    if (selectedViews.size() != 2) {
                        for (int i = 0; i < selectedViews.size(); i++) {
                            selectedViews.get(i).setBackgroundResource(R.drawable.word_shape);
                        }
                        selectedViews.clear();
                        return;
                    }
                    selectedViews.get(1).setBackgroundResource(R.drawable.word_shape);
                    selectedViews.remove(1);
                }
                selectedViews.add(tv);
                tv.setBackgroundResource(R.drawable.word_shape_selected);
            }
        });
        row.addView(operator);
        // No gap after the last operator, so the row has exactly nine cells, matching the
        // stretched column 8.
        if (!symbol.equals("÷")) {
            TextView splitterTextView = new TextView(MainActivity.this);
            splitterTextView.setText(" ");
            row.addView(splitterTextView);
        }
    }

    /**
     * Releases both ad objects, but only those that were created, since the banner is only built
     * while ads are enabled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
