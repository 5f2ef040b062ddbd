package de.garravex.aewwslitesql;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int abgang2 = 2131165270;
        public static final int drawback = 2131165286;
        public static final int ic_baseline_settings_24 = 2131165287;
        public static final int ic_launcher_background = 2131165290;
        public static final int ic_launcher_foreground = 2131165291;
        public static final int inventur1 = 2131165299;
        public static final int qr_bc = 2131165341;
        public static final int zugang2 = 2131165346;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int AktBestand = 2131755008;
        public static final int Artikeltext = 2131755009;
        public static final int BTSuchen = 2131755010;
        public static final int InventurFehlmenge = 2131755011;
        public static final int InventurUeberschuss = 2131755012;
        public static final int ItemNo = 2131755013;
        public static final int Location = 2131755014;
        public static final int Menge = 2131755015;
        public static final int app_name = 2131755044;
        public static final int btartikelliste = 2131755049;
        public static final int btdatenerfassung_zugang = 2131755050;
        public static final int s_zugang_id = 2131755150;

        private string() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    public static final class id {
        public static final int Listview1 = 2131230725;
        public static final int buttonConnect = 2131230819;
        public static final int buttonSearch = 2131230821;
        public static final int button_oksave = 2131230822;
        public static final int buttonadd = 2131230823;
        public static final int buttongleich = 2131230824;
        public static final int buttonminus = 2131230825;
        public static final int checkBox_autocalcinv = 2131230838;
        public static final int editTextArtNr = 2131230904;
        public static final int editTextArtikelText = 2131230905;
        public static final int editTextBestand = 2131230906;
        public static final int editText_instance = 2131230907;
        public static final int editText_settingsuser = 2131230908;
        public static final int editText_sqlPw = 2131230909;
        public static final int editText_sqlUser = 2131230910;
        public static final int editText_sqlcon = 2131230911;
        public static final int editText_textf1 = 2131230912;
        public static final int editTextfeld1 = 2131230913;
        public static final int editTextlocation = 2131230914;
        public static final int editTextmenge = 2131230915;
        public static final int footer = 2131230940;
        public static final int header = 2131230954;
        public static final int imageButtonClr1 = 2131230967;
        public static final int imageButton_clrt1 = 2131230968;
        public static final int menumain_settings = 2131231011;
        public static final int myLayout = 2131231046;
        public static final int scroll_view = 2131231106;
        public static final int textView3 = 2131231184;
        public static final int textView5 = 2131231185;
        public static final int textViewConnectStatus = 2131231186;
        public static final int textViewIndex = 2131231187;
        public static final int textViewItemNoLabel = 2131231188;
        public static final int textViewLabelBestand = 2131231189;
        public static final int textViewLabelMenge = 2131231190;
        public static final int textViewResult = 2131231191;
        public static final int textView_LabelString = 2131231192;
        public static final int textView_instance = 2131231193;
        public static final int textView_label1 = 2131231194;
        public static final int textView_labelT1 = 2131231195;
        public static final int textView_sqlPw = 2131231196;
        public static final int textView_sqlUser = 2131231197;
        public static final int textView_sqlcon = 2131231198;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_liste = 2131427356;
        public static final int activity_main = 2131427357;
        public static final int activity_settings = 2131427358;
        public static final int item_view = 2131427375;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menumain = 2131492864;

        private menu() {
        }
    }

    public static final class style {
        public static final int Theme_AEWWSLiteSQL = 2131821048;

        private style() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int purple_200 = 2131034690;
        public static final int purple_500 = 2131034691;
        public static final int purple_700 = 2131034692;
        public static final int teal_200 = 2131034706;
        public static final int teal_700 = 2131034707;
        public static final int white = 2131034713;

        private color() {
        }
    }
}
