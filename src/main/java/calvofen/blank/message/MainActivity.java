/*
 * Builds a message made only of blank characters and lets the user share it. The mode, char or
 * row, and the count live in AppPreferences: the radio buttons and the count box write them,
 * check() redraws the status from them, and Creat_String() turns them into the shared message
 * field. The send panel opened by send_generate routes that message to the share chooser, the
 * clipboard, or WhatsApp through a number dialog with a country picker filled from an asset file.
 * Resize() scales views from a 1080 by 1920 reference, and the rate, share and policy buttons open
 * the store page, a store-link share and Policy.
 */
package calvofen.blank.message;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calvofen.blank.message.adapter.CountryAdapter;
import calvofen.blank.message.adapter.Country_Data;
import calvofen.blank.message.viewanimator.ViewAnimator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    TextView title, txt_char, txt_row, txt_no_blank, txt_current_status, current_status, country_code;
    ImageView generate, char_radio, row_radio, send_generate, close_send, send, copy, whatsapp, btn_rate, btn_share, more, btn_pp;
    EditText entertext, phone_code;
    LinearLayout send_lay, lin1, lin2, sublay;

    /**
     * Maximum number of characters the count box accepts, applied as a LengthFilter, so counts up
     * to 99999 can be typed.
     */
    int max = 5;

    AppPreferences preferences;
    ArrayList<String> list = new ArrayList<>();

    int screenWidth, screenHeight;

    /**
     * Holds the last result of Creat_String(). The send, copy and WhatsApp actions all read it, so
     * it has to be built before the send panel opens, which send_generate does.
     */
    String message;
    /**
     * Ranking used by NameASS: digits score 0 to 9, uppercase letters 10 to 35, lowercase letters
     * 36 to 61, and any other character scores -1.
     */
    String ASSORDER = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * Filled by sel_country_dialog() and handed to CountryAdapter, so loading, sorting and item
     * clicks all work on this one list.
     */
    ArrayList<Country_Data> con_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Init() must run first because Resize() sets layout params on the views it looks up.
        // preferences is created before the check() call near the end of onCreate reads it, and
        // the listeners only use it later.
        Init();
        Resize();
        preferences = new AppPreferences(this);

        char_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the mode, then check() redraws both radio icons and the status text from
                // the stored values.
                preferences.set_CHAR_OR_ROW("char");
                check();
            }
        });
        // The label forwards to its radio, so both go through one handler.
        txt_char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                char_radio.performClick();
            }
        });

        row_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.set_CHAR_OR_ROW("row");
                check();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setvisiblitiy(sublay.getVisibility());

            }
        });

        txt_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row_radio.performClick();
            }
        });

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rebuilds message; nothing is sent from here.
                Creat_String();
                Toast.makeText(MainActivity.this, "Message Generated", Toast.LENGTH_SHORT).show();
            }
        });

        check();
        // The stored count is written into the box before the watcher is added, so this setText
        // does not trigger a save.
        entertext.setText("" + preferences.get_COUNT());
        entertext.setSelection(entertext.getText().length());
        // The filter limits later typing to max characters.
        entertext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        entertext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or non-numeric text, such as after deleting every digit, throws
                    // NumberFormatException. The catch swallows it, so the stored count and the
                    // status keep their last value.
                    int p = Integer.parseInt(entertext.getText().toString());
                    preferences.set_COUNT(p);
                    check();
                } catch (Exception e) {
                    e.toString();
                }
            }
        });

        send_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The message is rebuilt from the current settings before any send button can use
                // it.
                Creat_String();

                send_lay.setVisibility(View.VISIBLE);
                send_generate.setVisibility(View.GONE);

                // Each button gets its own animation, with durations rising by 200 ms from
                // close_send to whatsapp.
                ViewAnimator.animate(close_send).scale(0, 1).duration(200).accelerate().start();
                ViewAnimator.animate(send).scale(0, 1).duration(400).accelerate().start();
                ViewAnimator.animate(copy).scale(0, 1).duration(600).accelerate().start();
                ViewAnimator.animate(whatsapp).scale(0, 1).duration(800).accelerate().start();
            }
        });

        send_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the one close path for the panel; close_send, send, copy, whatsapp and
                // onBackPressed all reach it through performClick().
                send_lay.setVisibility(View.GONE);
                send_generate.setVisibility(View.VISIBLE);
            }
        });

        close_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_lay.performClick();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Sends the field built by Creat_String(), not the text of any view.
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                send_lay.performClick();

            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The label only describes the clip; the copied text is message.
                ClipData clip = ClipData.newPlainText("CopyLink", message);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MainActivity.this, "Text Copied to ClipBoard", Toast.LENGTH_SHORT).show();
                send_lay.performClick();

            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes right away, while the number dialog opened here stays on
                // screen.
                Send_To_WhatsApp();
                send_lay.performClick();
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app; when no activity handles it, the
                    // catch falls back to the web page for the same package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local message shadows the field, so the app's store link is shared rather
                // than the blank message.
                String message = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        btn_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Policy.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Must run after setContentView(), since every lookup searches the inflated activity_main
     * layout.
     */
    private void Init() {
        sublay = findViewById(R.id.sublay);
        lin1 = findViewById(R.id.lin1);
        lin2 = findViewById(R.id.lin2);
        more = findViewById(R.id.more);
        btn_share = findViewById(R.id.btn_share);
        btn_rate = findViewById(R.id.btn_rate);
        btn_pp = findViewById(R.id.btn_pp);
        title = findViewById(R.id.title);
        txt_no_blank = findViewById(R.id.txt_no_blank);
        txt_char = findViewById(R.id.txt_char);
        txt_row = findViewById(R.id.txt_row);
        generate = findViewById(R.id.generate);
        txt_current_status = findViewById(R.id.txt_current_status);
        current_status = findViewById(R.id.current_status);
        char_radio = findViewById(R.id.char_radio);
        row_radio = findViewById(R.id.row_radio);
        send_generate = findViewById(R.id.send_generate);
        close_send = findViewById(R.id.close_send);
        send = findViewById(R.id.send);
        copy = findViewById(R.id.copy);
        whatsapp = findViewById(R.id.whatsapp);
        entertext = findViewById(R.id.entertext);
        send_lay = findViewById(R.id.send_lay);
    }

    /**
     * Sizes views as fractions of a 1080 by 1920 reference: each size is reference pixels times
     * screen size divided by the reference size, with the multiplication done first so integer
     * division keeps precision. On a 720 by 1280 screen the more button becomes 100*720/1080 = 66
     * by 100*1280/1920 = 66, with a left margin of 20*1280/1920 = 13.
     */
    private void Resize() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        int m = 20 * screenHeight / 1920;

        LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(100 * screenWidth / 1080, 100 * screenHeight / 1920);
        mp.gravity = Gravity.RIGHT;
        mp.setMargins(m, 0, 0, 0);
        // One params object is shared by the four top buttons, so they all get the same size,
        // gravity and margin.
        more.setLayoutParams(mp);
        btn_share.setLayoutParams(mp);
        btn_rate.setLayoutParams(mp);
        btn_pp.setLayoutParams(mp);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1035 * screenWidth / 1080, 1686 * screenHeight / 1920);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lin1.setLayoutParams(lp);
        int p = 70 * screenWidth / 1080;
        // The padding is derived from the width alone, so all four sides are equal.
        lin1.setPadding(p, p, p, p);

        LinearLayout.LayoutParams mp2 = new LinearLayout.LayoutParams(806 * screenWidth / 1080, 136 * screenHeight / 1920);
        mp2.gravity = Gravity.CENTER;
        lin2.setLayoutParams(mp2);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(475 * screenWidth / 1080, 157 * screenHeight / 1920);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        generate.setLayoutParams(rp);

        RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(222 * screenWidth / 1080, 222 * screenHeight / 1920);
        dp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dp.setMargins(0, 0, 120 * screenWidth / 1080, 210 * screenHeight / 1920);

        send_generate.setLayoutParams(dp);

        // send_lay is padded by the same right and bottom amounts as send_generate's margins.
        send_lay.setPadding(0, 0, 120 * screenWidth / 1080, 210 * screenHeight / 1920);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(204 * screenWidth / 1080, 204 * screenHeight / 1920);
        send.setLayoutParams(lp2);
        copy.setLayoutParams(lp2);
        whatsapp.setLayoutParams(lp2);


        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(223 * screenWidth / 1080, 223 * screenHeight / 1920);
        close_send.setLayoutParams(lp3);

    }


    /**
     * Any stored mode other than "char" is shown as rows. The status reads the stored count, for
     * example "5 Characters" with the defaults.
     */
    void check() {

        if (preferences.get_CHAR_OR_ROW().equals("char")) {
            char_radio.setImageResource(R.drawable.radio_on);
            row_radio.setImageResource(R.drawable.radio_off);
            current_status.setText(preferences.get_COUNT() + " Characters");
        } else {
            row_radio.setImageResource(R.drawable.radio_on);
            char_radio.setImageResource(R.drawable.radio_off);
            current_status.setText(preferences.get_COUNT() + " Rows");
        }
    }

    /**
     * Builds message from the stored settings: char mode appends one space per count, and row mode
     * one space per row with a newline between rows and none after the last. A count of 3 gives
     * three spaces in char mode and " \n \n " in row mode; a count of 0 leaves message empty.
     */
    void Creat_String() {
        message = "";
        list.clear();
        for (int p = 0; p < preferences.get_COUNT(); p++) {
            if (preferences.get_CHAR_OR_ROW().equals("char")) {
                message += " ";
            } else {
                if (p < preferences.get_COUNT() - 1) {
                    message += " \n";
                } else {
                    message += " ";
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // While the send panel is open, back only closes it, through the same path as tapping the
        // panel.
        if (send_lay.getVisibility() == View.VISIBLE) {
            send_lay.performClick();

        } else {
            super.onBackPressed();
            // Back from the main screen closes every activity in the task.
            finishAffinity();
        }
    }

    /**
     * Opens the number dialog and assigns the country_code and phone_code fields.
     * sel_country_dialog() later writes into these fields, so the picker has to be opened from
     * this dialog.
     */
    void Send_To_WhatsApp() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.whatsapp_dialog);
        LinearLayout mainlay = dialog.findViewById(R.id.mainlay);

        // Both sides scale by screen width, so the dialog keeps the same 960 to 500 shape whatever
        // the screen height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(960 * screenWidth / 1080, 500 * screenWidth / 1080);
        mainlay.setLayoutParams(lp);

        mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        country_code = dialog.findViewById(R.id.country_code);
        final ImageView cancel = dialog.findViewById(R.id.cancel);
        final ImageView send_to = dialog.findViewById(R.id.send_to);
        final EditText whatsapp_number = dialog.findViewById(R.id.whatsapp_number);
        phone_code = dialog.findViewById(R.id.phone_code);


        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(157 * screenWidth / 1080, 57 * screenHeight / 1920);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT);
        cancel.setLayoutParams(rp);
        send_to.setLayoutParams(rp);

        RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(79 * screenWidth / 1080, 61 * screenHeight / 1920);
        rp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        country_code.setLayoutParams(rp2);


        // Focus goes to the number field, and the keyboard is requested to be visible when the
        // dialog opens.
        whatsapp_number.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        send_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String code_number = phone_code.getText().toString();
                String number = whatsapp_number.getText().toString();

                // A missing plus is added first, so an empty code becomes "+" and fails the
                // length-two check, while "91" becomes "+91". The number needs at least ten
                // characters; when both checks pass, the joined string, such as "+91" followed by
                // ten digits, goes to sendMessage() and the dialog closes.
                if (!code_number.startsWith("+")) {

                    code_number = "+" + code_number;

                    if (code_number.length() < 2) {
                        phone_code.setError("Enter Code");
                    } else if (number.length() < 10) {
                        whatsapp_number.setError("Invalid Number");
                    } else {
                        sendMessage(code_number + number);
                        dialog.dismiss();
                    }

                } else {
                    // A code typed with its plus is checked the same way, without changes.
                    if (code_number.length() < 2) {
                        phone_code.setError("Enter Code");
                    } else if (number.length() < 10) {
                        whatsapp_number.setError("Invalid Number");
                    } else {
                        sendMessage(code_number + number);
                        dialog.dismiss();
                    }
                }
            }
        });


        country_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sel_country_dialog();
            }
        });

        dialog.show();

    }

    /**
     * Reloads con_list from the asset on every call, clearing it first so repeated openings do not
     * add duplicates. It then sorts the list with NameASS and shows it in a searchable list whose
     * selection fills country_code and phone_code.
     */
    public void sel_country_dialog() {

        try {
            con_list.clear();
            InputStream in = getAssets().open("Country Phone Code");
            // The whole asset is read with one read() into a buffer sized by available(), then
            // decoded with the platform default charset.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();

            String dataLoaded = new String(buffer);

            // Each line holds three "_"-separated fields for one country
            String[] str = dataLoaded.split("\n");
            for (int p = 0; p < str.length; p++) {
                String val = str[p];
                String[] mn = val.split("_");
                // A line with fewer than three fields throws, and the catch ends parsing; lines
                // added before it stay in con_list, and a missing asset leaves the list empty.
                con_list.add(new Country_Data(mn[0], mn[1], mn[2]));

            }


        } catch (Exception e) {
            e.toString();
        }

        // Sorting runs even after a failed load, on whatever entries were parsed.
        Collections.sort(con_list, new NameASS());

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sel_country_popup);
        LinearLayout mainlay = dialog.findViewById(R.id.mainlay);


        // The padding uses the height scale on all four sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(824 * screenWidth / 1080, 1017 * screenHeight / 1920);
        int p = 25 * screenHeight / 1920;
        mainlay.setPadding(p, p, p, p);
        mainlay.setLayoutParams(params);

        ListView list = dialog.findViewById(R.id.list);
        final EditText search = dialog.findViewById(R.id.search);

        final CountryAdapter adapter = new CountryAdapter(this, con_list);
        list.setAdapter(adapter);


        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The search text is lowercased with the default locale before filtering.
                String text = search.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter filters con_list in place, so the position is the tapped row.
                country_code.setText(con_list.get(position).get_Country_code());
                phone_code.setText(con_list.get(position).get_Phone_code());
                // cancel() closes only the picker; the number dialog underneath stays open with
                // the chosen codes.
                dialog.cancel();

            }
        });

        dialog.show();
    }


    // Orders country names by the ASSORDER character ranking, shorter name first on a common prefix
    class NameASS implements Comparator<Country_Data> {
        /**
         * Walks both names in step until a character ranks differently or the shorter name ends.
         * For "India" and "Indonesia", the fourth characters rank i = 44 and o = 50, so the result
         * is -6 and India sorts first. For "Niger" and "Nigeria", every shared character matches,
         * and the length difference of -2 puts Niger first. Two different characters outside
         * ASSORDER both rank -1 and count as equal.
         */
        public int compare(Country_Data one, Country_Data other) {
            int i = 0;
            int n = 0;
            int m = 0;
            while (i < Math.min(one.get_Country_Name().length(), other.get_Country_Name().length()) && n == m) {
                n = ASSORDER.indexOf(one.get_Country_Name().charAt(i));
                m = ASSORDER.indexOf(other.get_Country_Name().charAt(i));
                i++;
            }
            if (n == m) {
                if (one.get_Country_Name().length() == other.get_Country_Name().length()) {
                    return 0;
                } else {
                    return one.get_Country_Name().length() - other.get_Country_Name().length();
                }
            } else {
                return n - m;

            }
        }
    }

    /**
     * Opens a WhatsApp chat with contact, prefilled with message, by viewing an api.whatsapp.com
     * send link restricted to the com.whatsapp package.
     */
    void sendMessage(String contact) {

        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            // Both values are URL encoded, so the plus, spaces and newlines reach WhatsApp as they are.
            String url = "https://api.whatsapp.com/send?phone=" + Uri.encode(contact) + "&text=" + Uri.encode(message);
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // resolveActivity() returns null when no activity in that package handles the link,
            // and in that case a toast is shown instead of starting anything.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                Toast.makeText(this, "WhatsApp Not Installed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a View visibility constant; the call toggles sublay and swaps the more icon.
     */
    void setvisiblitiy(int visible) {
        // GONE and INVISIBLE both count as hidden, so either one makes the panel visible.
        if (visible == View.VISIBLE) {
            sublay.setVisibility(View.GONE);
            more.setImageResource(R.drawable.more_unpress);
        } else {
            sublay.setVisibility(View.VISIBLE);
            more.setImageResource(R.drawable.more_press);
        }
    }

}
