/*
 * Builds fixed, ordered catalogues of vocabulary and travel phrases, each as a new map whose
 * integer keys run from 0 upward in display order and whose values are Item objects built from a
 * text key and a boolean flag. getInArray turns any of these maps into a plain list of texts,
 * walking entries in insertion order and skipping items whose isHeader() is true. The emergencies
 * catalogue is the only one that reads outside state: it takes a Context so it can read the chosen
 * language from SharedPreferences. No fields are kept between calls, and every factory rebuilds
 * its map from scratch, so callers may change what they receive without affecting later calls.
 */
package com.garsaren.frasesparaviajar.help;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsaren.frasesparaviajar.model.Item;
import com.garsaren.frasesparaviajar.studyActivity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only static factories and one helper. A caller normally gets a category map from one
 * factory and, if it needs just the texts, passes that map to getInArray.
 */
public class Lists {

    /**
     * Returns 23 adjective items under keys 0 through 22, none flagged true. Each call makes a new
     * LinkedHashMap, so changing the returned map does not affect later calls.
     */
    public static HashMap<Integer, Item> getAdjectives() {
        // The declared type is HashMap, but the object is a LinkedHashMap, so iteration follows
        // insertion order. getInArray depends on this for a stable order. A plain HashMap with
        // small Integer keys would usually iterate in key order too, but its contract does not
        // promise that.
        HashMap<Integer, Item> adjectives = new LinkedHashMap<>();
        adjectives.put(0, new Item("adjectives_beautiful", false));
        adjectives.put(1, new Item("adjectives_ugly", false));
        adjectives.put(2, new Item("adjectives_nice", false));
        adjectives.put(3, new Item("adjectives_boring", false));
        adjectives.put(4, new Item("adjectives_expensive", false));
        adjectives.put(5, new Item("adjectives_cheap", false));
        adjectives.put(6, new Item("adjectives_small", false));
        adjectives.put(7, new Item("adjectives_big", false));
        adjectives.put(8, new Item("adjectives_dry", false));
        adjectives.put(9, new Item("adjectives_wet", false));
        adjectives.put(10, new Item("adjectives_new", false));
        adjectives.put(11, new Item("adjectives_old", false));
        adjectives.put(12, new Item("adjectives_happy", false));
        adjectives.put(13, new Item("adjectives_sad", false));
        adjectives.put(14, new Item("adjectives_clean", false));
        adjectives.put(15, new Item("adjectives_dirty", false));
        adjectives.put(16, new Item("adjectives_easy", false));
        adjectives.put(17, new Item("adjectives_hard", false));
        adjectives.put(18, new Item("adjectives_fat", false));
        adjectives.put(19, new Item("adjectives_skinny", false));
        adjectives.put(20, new Item("adjectives_light", false));
        adjectives.put(21, new Item("adjectives_heavy", false));
        adjectives.put(22, new Item("adjectives_friendly", false));
        return adjectives;
    }

    /**
     * Returns 73 food items under keys 0 through 72. Four entries carry true as the second
     * constructor argument: menu_food at 4, menu_beverages at 33, menu_fruits at 44 and
     * menu_vegetables at 59. Each starts a run of the plain entries that follow it. The blank
     * lines between groups in the source only mark these runs; nothing reads them.
     */
    public static HashMap<Integer, Item> getFood() {
        HashMap<Integer, Item> food = new LinkedHashMap<>();
        food.put(0, new Item("foods_breakfast", false));
        food.put(1, new Item("foods_lunch", false));
        food.put(2, new Item("foods_dinner", false));
        food.put(3, new Item("foods_vegetarian", false));

        // Unlike its neighbours, this entry is built with true. If a caller flattens the map with
        // getInArray and this item's isHeader() is true, it is dropped and every later entry moves
        // up one list position. For example, foods_bread at key 5 ends up at list index 4.
        food.put(4, new Item("menu_food", true));
        food.put(5, new Item("foods_bread", false));
        food.put(6, new Item("foods_ham", false));
        food.put(7, new Item("foods_cheese", false));
        food.put(8, new Item("foods_egg", false));
        food.put(9, new Item("foods_jam", false));
        food.put(10, new Item("foods_fruits", false));
        food.put(11, new Item("foods_yogurt", false));

        food.put(12, new Item("foods_meat", false));
        food.put(13, new Item("foods_beef", false));
        food.put(14, new Item("foods_pork", false));
        food.put(15, new Item("foods_fish", false));
        food.put(16, new Item("foods_chicken", false));
        food.put(17, new Item("foods_rice", false));
        food.put(18, new Item("foods_beans", false));
        food.put(19, new Item("foods_spaghetti", false));
        food.put(20, new Item("foods_salad", false));
        food.put(21, new Item("foods_sauce", false));
        food.put(22, new Item("foods_soup", false));

        food.put(23, new Item("foods_fries", false));
        food.put(24, new Item("foods_hot_dog", false));
        food.put(25, new Item("foods_sandwich", false));

        food.put(26, new Item("foods_dessert", false));
        food.put(27, new Item("foods_chocolate", false));
        food.put(28, new Item("foods_cookies", false));
        food.put(29, new Item("foods_ice_cream", false));
        food.put(30, new Item("foods_cake", false));
        food.put(31, new Item("foods_salt", false));
        food.put(32, new Item("foods_sugar", false));

        // Second flagged entry. The beverage items run from key 34 to 43, so in a header-free list
        // (headers at 4 and 33 removed) they fill indices 32 to 41.
        food.put(33, new Item("menu_beverages", true));
        food.put(34, new Item("foods_water", false));
        food.put(35, new Item("foods_coffee", false));
        food.put(36, new Item("foods_tea", false));
        food.put(37, new Item("foods_milk", false));
        food.put(38, new Item("foods_juice", false));
        food.put(39, new Item("foods_soda", false));
        food.put(40, new Item("foods_hot_chocolate", false));
        food.put(41, new Item("foods_beer", false));
        food.put(42, new Item("foods_wine", false));
        food.put(43, new Item("foods_sparkling", false));

        // Third flagged entry. Fruits fill keys 45 to 58. Vegetables follow after another flagged
        // entry at 59 and end at 72, the highest key in this map.
        food.put(44, new Item("menu_fruits", true));
        food.put(45, new Item("foods_apple", false));
        food.put(46, new Item("foods_banana", false));
        food.put(47, new Item("foods_grape", false));
        food.put(48, new Item("foods_avocado", false));
        food.put(49, new Item("foods_lemon", false));
        food.put(50, new Item("foods_orange", false));
        food.put(51, new Item("foods_peach", false));
        food.put(52, new Item("foods_pear", false));
        food.put(53, new Item("foods_pineapple", false));
        food.put(54, new Item("foods_watermelon", false));
        food.put(55, new Item("foods_strawberry", false));
        food.put(56, new Item("foods_passion", false));
        food.put(57, new Item("foods_coconut", false));
        food.put(58, new Item("foods_kiwi", false));

        food.put(59, new Item("menu_vegetables", true));
        food.put(60, new Item("foods_onion", false));
        food.put(61, new Item("foods_lettuce", false));
        food.put(62, new Item("foods_garlic", false));
        food.put(63, new Item("foods_ginger", false));
        food.put(64, new Item("foods_cabbage", false));
        food.put(65, new Item("foods_tomato", false));
        food.put(66, new Item("foods_carrot", false));
        food.put(67, new Item("foods_broccoli", false));
        food.put(68, new Item("foods_potato", false));
        food.put(69, new Item("foods_chayote", false));
        food.put(70, new Item("foods_cucumber", false));
        food.put(71, new Item("foods_pea", false));
        food.put(72, new Item("foods_corn", false));
        return food;
    }

    /**
     * Returns 35 people items under keys 0 through 34. Two entries are built with true:
     * people_pronouns at 4 and people_family_friends at 11. Flattening the map while skipping both
     * would give a 33-element list.
     */
    public static HashMap<Integer, Item> getPeople() {
        HashMap<Integer, Item> people = new LinkedHashMap<>();
        people.put(0, new Item("people_girl", false));
        people.put(1, new Item("people_boy", false));
        people.put(2, new Item("people_woman", false));
        people.put(3, new Item("people_man", false));

        // Flagged entry that opens the pronoun run at keys 5 to 10. The family and friends run
        // starts after the next flagged entry at 11.
        people.put(4, new Item("people_pronouns", true));
        people.put(5, new Item("people_i", false));
        people.put(6, new Item("people_you", false));
        people.put(7, new Item("people_he", false));
        people.put(8, new Item("people_she", false));
        people.put(9, new Item("people_we", false));
        people.put(10, new Item("people_they", false));

        people.put(11, new Item("people_family_friends", true));
        people.put(12, new Item("people_husband", false));
        people.put(13, new Item("people_wife", false));
        people.put(14, new Item("people_son", false));
        people.put(15, new Item("people_daughter", false));
        people.put(16, new Item("people_father", false));
        people.put(17, new Item("people_mother", false));
        people.put(18, new Item("people_brother", false));
        people.put(19, new Item("people_sister", false));
        people.put(20, new Item("people_grandfather", false));
        people.put(21, new Item("people_grandmother", false));
        people.put(22, new Item("people_uncle", false));
        people.put(23, new Item("people_aunt", false));
        people.put(24, new Item("people_cousin", false));
        people.put(25, new Item("people_nephew", false));
        people.put(26, new Item("people_niece", false));
        people.put(27, new Item("people_father_law", false));
        people.put(28, new Item("people_mother_law", false));
        people.put(29, new Item("people_brother_law", false));
        people.put(30, new Item("people_sister_law", false));
        people.put(31, new Item("people_son_law", false));
        people.put(32, new Item("people_daughter_law", false));
        people.put(33, new Item("people_friend", false));
        people.put(34, new Item("people_neighbor", false));
        return people;
    }

    /**
     * Returns 41 number items under keys 0 through 40, none flagged. Keys and the numbers in the
     * texts are deliberately out of step, so code must never derive a value from a key.
     */
    public static HashMap<Integer, Item> getNumbers() {
        HashMap<Integer, Item> numbers = new LinkedHashMap<>();
        // For keys 0 to 29 the text names key plus one: key 0 holds number_1 and key 29 holds
        // number_30. After that the texts jump, so key 30 holds number_40 and key 40 holds
        // number_1000000. The simple plus-one rule holds only below 30.
        numbers.put(0, new Item("number_1", false));
        numbers.put(1, new Item("number_2", false));
        numbers.put(2, new Item("number_3", false));
        numbers.put(3, new Item("number_4", false));
        numbers.put(4, new Item("number_5", false));
        numbers.put(5, new Item("number_6", false));
        numbers.put(6, new Item("number_7", false));
        numbers.put(7, new Item("number_8", false));
        numbers.put(8, new Item("number_9", false));
        numbers.put(9, new Item("number_10", false));
        numbers.put(10, new Item("number_11", false));
        numbers.put(11, new Item("number_12", false));
        numbers.put(12, new Item("number_13", false));
        numbers.put(13, new Item("number_14", false));
        numbers.put(14, new Item("number_15", false));
        numbers.put(15, new Item("number_16", false));
        numbers.put(16, new Item("number_17", false));
        numbers.put(17, new Item("number_18", false));
        numbers.put(18, new Item("number_19", false));
        numbers.put(19, new Item("number_20", false));
        numbers.put(20, new Item("number_21", false));
        numbers.put(21, new Item("number_22", false));
        numbers.put(22, new Item("number_23", false));
        numbers.put(23, new Item("number_24", false));
        numbers.put(24, new Item("number_25", false));
        numbers.put(25, new Item("number_26", false));
        numbers.put(26, new Item("number_27", false));
        numbers.put(27, new Item("number_28", false));
        numbers.put(28, new Item("number_29", false));
        numbers.put(29, new Item("number_30", false));
        // From here the gap between texts widens. Keys 30 to 35 step by ten (40 through 90), then
        // 36 to 40 hold 100, 500, 1000, 5000 and 1000000.
        numbers.put(30, new Item("number_40", false));
        numbers.put(31, new Item("number_50", false));
        numbers.put(32, new Item("number_60", false));
        numbers.put(33, new Item("number_70", false));
        numbers.put(34, new Item("number_80", false));
        numbers.put(35, new Item("number_90", false));
        numbers.put(36, new Item("number_100", false));
        numbers.put(37, new Item("number_500", false));
        numbers.put(38, new Item("number_1000", false));
        numbers.put(39, new Item("number_5000", false));
        numbers.put(40, new Item("number_1000000", false));
        return numbers;
    }

    /**
     * Returns 13 colour items under keys 0 through 12, none flagged.
     */
    public static HashMap<Integer, Item> getColors() {
        HashMap<Integer, Item> colors = new LinkedHashMap<>();
        colors.put(0, new Item("colors_white", false));
        colors.put(1, new Item("colors_black", false));
        colors.put(2, new Item("colors_yellow", false));
        colors.put(3, new Item("colors_green", false));
        colors.put(4, new Item("colors_red", false));
        colors.put(5, new Item("colors_blue", false));
        colors.put(6, new Item("colors_pink", false));
        colors.put(7, new Item("colors_purple", false));
        colors.put(8, new Item("colors_orange", false));
        colors.put(9, new Item("colors_grey", false));
        colors.put(10, new Item("colors_brown", false));
        colors.put(11, new Item("colors_beige", false));
        colors.put(12, new Item("colors_navy", false));
        return colors;
    }

    /**
     * Returns 21 clothing items under keys 0 through 20, none flagged.
     */
    public static HashMap<Integer, Item> getClothing() {
        HashMap<Integer, Item> clothing = new LinkedHashMap<>();
        clothing.put(0, new Item("clothing_blouse", false));
        clothing.put(1, new Item("clothing_shirt", false));
        clothing.put(2, new Item("clothing_pants", false));
        clothing.put(3, new Item("clothing_skirt", false));
        clothing.put(4, new Item("clothing_dress", false));
        clothing.put(5, new Item("clothing_suit", false));
        clothing.put(6, new Item("clothing_tie", false));
        clothing.put(7, new Item("clothing_belt", false));
        clothing.put(8, new Item("clothing_coat", false));
        clothing.put(9, new Item("clothing_sweater", false));
        clothing.put(10, new Item("clothing_scarf", false));
        clothing.put(11, new Item("clothing_gloves", false));
        clothing.put(12, new Item("clothing_beanie", false));
        clothing.put(13, new Item("clothing_hat", false));
        clothing.put(14, new Item("clothing_pajamas", false));
        clothing.put(15, new Item("clothing_bra", false));
        clothing.put(16, new Item("clothing_panties", false));
        clothing.put(17, new Item("clothing_underpants", false));
        clothing.put(18, new Item("clothing_bikini", false));
        clothing.put(19, new Item("clothing_socks", false));
        clothing.put(20, new Item("clothing_shoe", false));
        return clothing;
    }

    /**
     * Returns 29 time-related items under keys 0 through 28 in one map. Three flagged entries
     * split it: menu_days at 3, menu_month at 11 and menu_seasons at 24. The local variable is
     * named days even though it also holds months and seasons.
     */
    public static HashMap<Integer, Item> getDates() {
        HashMap<Integer, Item> days = new LinkedHashMap<>();
        days.put(0, new Item("days_yesterday", false));
        days.put(1, new Item("days_today", false));
        days.put(2, new Item("days_tomorrow", false));

        // Flagged entry before the seven weekdays at keys 4 to 10, which run from Sunday to
        // Saturday. Key 3 itself is not a weekday.
        days.put(3, new Item("menu_days", true));
        days.put(4, new Item("days_sunday", false));
        days.put(5, new Item("days_monday", false));
        days.put(6, new Item("days_tuesday", false));
        days.put(7, new Item("days_wednesday", false));
        days.put(8, new Item("days_thursday", false));
        days.put(9, new Item("days_friday", false));
        days.put(10, new Item("days_saturday", false));

        // Flagged entry before the twelve months at keys 12 to 23. January is at 12, so a month's
        // key is its month number plus 11, for example month_dec at 23.
        days.put(11, new Item("menu_month", true));
        days.put(12, new Item("month_jan", false));
        days.put(13, new Item("month_feb", false));
        days.put(14, new Item("month_mar", false));
        days.put(15, new Item("month_apr", false));
        days.put(16, new Item("month_may", false));
        days.put(17, new Item("month_jun", false));
        days.put(18, new Item("month_jul", false));
        days.put(19, new Item("month_aug", false));
        days.put(20, new Item("month_sep", false));
        days.put(21, new Item("month_oct", false));
        days.put(22, new Item("month_nov", false));
        days.put(23, new Item("month_dec", false));

        // Flagged entry before the four seasons at keys 25 to 28. These are listed summer, fall,
        // winter, spring, not in the order of a year that starts with spring.
        days.put(24, new Item("menu_seasons", true));
        days.put(25, new Item("season_summer", false));
        days.put(26, new Item("season_fall", false));
        days.put(27, new Item("season_winter", false));
        days.put(28, new Item("season_spring", false));
        return days;
    }

    /**
     * Returns 10 travel items under keys 0 through 9, none flagged.
     */
    public static HashMap<Integer, Item> getTravelItems() {
        HashMap<Integer, Item> travelItems = new LinkedHashMap<>();
        travelItems.put(0, new Item("travel_items_plug", false));
        travelItems.put(1, new Item("travel_items_charger", false));
        travelItems.put(2, new Item("travel_items_pillow", false));
        travelItems.put(3, new Item("travel_items_suitcase", false));
        travelItems.put(4, new Item("travel_items_lock", false));
        travelItems.put(5, new Item("travel_items_camera", false));
        travelItems.put(6, new Item("travel_items_passport", false));
        travelItems.put(7, new Item("travel_items_headphones", false));
        travelItems.put(8, new Item("travel_items_case", false));
        travelItems.put(9, new Item("travel_items_scale", false));
        return travelItems;
    }

    /**
     * Returns 11 sign items under keys 0 through 10, none flagged.
     */
    public static HashMap<Integer, Item> getSigns() {
        HashMap<Integer, Item> signs = new LinkedHashMap<>();
        signs.put(0, new Item("signs_open", false));
        signs.put(1, new Item("signs_closed", false));
        signs.put(2, new Item("signs_entrance", false));
        signs.put(3, new Item("signs_exit", false));
        signs.put(4, new Item("signs_arrivals", false));
        signs.put(5, new Item("signs_departures", false));
        signs.put(6, new Item("signs_cashier", false));
        signs.put(7, new Item("signs_fitting_room", false));
        signs.put(8, new Item("signs_washrooms", false));
        signs.put(9, new Item("signs_elevators", false));
        signs.put(10, new Item("signs_food_court", false));
        return signs;
    }

    /**
     * Returns 30 verb items under keys 0 through 29, none flagged.
     */
    public static HashMap<Integer, Item> getVerbs() {
        HashMap<Integer, Item> verbs = new LinkedHashMap<>();
        verbs.put(0, new Item("verbs_eat", false));
        verbs.put(1, new Item("verbs_drink", false));
        verbs.put(2, new Item("verbs_sleep", false));
        verbs.put(3, new Item("verbs_shower", false));
        verbs.put(4, new Item("verbs_call", false));
        verbs.put(5, new Item("verbs_lose", false));
        verbs.put(6, new Item("verbs_find", false));
        verbs.put(7, new Item("verbs_sit", false));
        verbs.put(8, new Item("verbs_walk", false));
        verbs.put(9, new Item("verbs_go", false));
        verbs.put(10, new Item("verbs_come_back", false));
        verbs.put(11, new Item("verbs_arrive", false));
        verbs.put(12, new Item("verbs_leave", false));
        verbs.put(13, new Item("verbs_have", false));
        verbs.put(14, new Item("verbs_buy", false));
        verbs.put(15, new Item("verbs_pay", false));
        verbs.put(16, new Item("verbs_travel", false));
        verbs.put(17, new Item("verbs_drive", false));
        verbs.put(18, new Item("verbs_speak", false));
        verbs.put(19, new Item("verbs_write", false));
        verbs.put(20, new Item("verbs_ask", false));
        verbs.put(21, new Item("verbs_answer", false));
        verbs.put(22, new Item("verbs_help", false));
        verbs.put(23, new Item("verbs_listen", false));
        verbs.put(24, new Item("verbs_like", false));
        verbs.put(25, new Item("verbs_need", false));
        verbs.put(26, new Item("verbs_want", false));
        verbs.put(27, new Item("verbs_give", false));
        verbs.put(28, new Item("verbs_know", false));
        verbs.put(29, new Item("verbs_look", false));
        return verbs;
    }

    /**
     * Returns 11 material items under keys 0 through 10, none flagged.
     */
    public static HashMap<Integer, Item> getMaterials() {
        HashMap<Integer, Item> materials = new LinkedHashMap<>();
        materials.put(0, new Item("materials_leather", false));
        materials.put(1, new Item("materials_cotton", false));
        materials.put(2, new Item("materials_silk", false));
        materials.put(3, new Item("materials_paper", false));
        materials.put(4, new Item("materials_plastic", false));
        materials.put(5, new Item("materials_metal", false));
        materials.put(6, new Item("materials_rubber", false));
        materials.put(7, new Item("materials_wood", false));
        materials.put(8, new Item("materials_porcelain", false));
        materials.put(9, new Item("materials_glass", false));
        materials.put(10, new Item("materials_cement", false));
        return materials;
    }

    /**
     * Returns 16 greeting phrases under keys 0 through 15, none flagged. The method name has its
     * own spelling, while the local variable is spelled phrasesGreetings. Callers must use the
     * method name exactly as declared.
     */
    public static HashMap<Integer, Item> getPhrasesGretings() {
        HashMap<Integer, Item> phrasesGreetings = new LinkedHashMap<>();
        phrasesGreetings.put(0, new Item("phrases_greetings_hi", false));
        phrasesGreetings.put(1, new Item("phrases_greetings_good_morning", false));
        phrasesGreetings.put(2, new Item("phrases_greetings_good_afternoon", false));
        phrasesGreetings.put(3, new Item("phrases_greetings_good_evening", false));
        phrasesGreetings.put(4, new Item("phrases_greetings_how_are_you", false));
        phrasesGreetings.put(5, new Item("phrases_greetings_name", false));
        phrasesGreetings.put(6, new Item("phrases_greetings_my_name", false));
        phrasesGreetings.put(7, new Item("phrases_greetings_nice_meet", false));
        phrasesGreetings.put(8, new Item("phrases_greetings_bye", false));
        phrasesGreetings.put(9, new Item("phrases_greetings_see_you_later", false));
        phrasesGreetings.put(10, new Item("phrases_greetings_excuse", false));
        phrasesGreetings.put(11, new Item("phrases_greetings_sorry", false));
        phrasesGreetings.put(12, new Item("phrases_greetings_yes_please", false));
        phrasesGreetings.put(13, new Item("phrases_greetings_no_thank_you", false));
        phrasesGreetings.put(14, new Item("phrases_greetings_thank_you", false));
        phrasesGreetings.put(15, new Item("phrases_greetings_you_welcome", false));
        return phrasesGreetings;
    }

    /**
     * Returns 9 airport phrases under keys 0 through 8, none flagged.
     */
    public static HashMap<Integer, Item> getPhrasesAirport() {
        HashMap<Integer, Item> phrasesAirport = new LinkedHashMap<>();
        phrasesAirport.put(0, new Item("phrases_airport_check_in", false));
        phrasesAirport.put(1, new Item("phrases_airport_gate", false));
        phrasesAirport.put(2, new Item("phrases_airport_flight_time", false));
        phrasesAirport.put(3, new Item("phrases_airport_hand_luggage", false));
        phrasesAirport.put(4, new Item("phrases_airport_where_luggage", false));
        phrasesAirport.put(5, new Item("phrases_airport_trolley", false));
        phrasesAirport.put(6, new Item("phrases_airport_flight_long", false));
        phrasesAirport.put(7, new Item("phrases_airport_miss_flight", false));
        phrasesAirport.put(8, new Item("phrases_airport_miss_luggage", false));
        return phrasesAirport;
    }

    /**
     * Returns 18 place and direction phrases under keys 0 through 17, none flagged. Besides place
     * names, it includes phrases for near, far, turning and corners.
     */
    public static HashMap<Integer, Item> getPhrasesPlaces() {
        HashMap<Integer, Item> phrasesPlaces = new LinkedHashMap<>();
        phrasesPlaces.put(0, new Item("phrases_places_bathroom", false));
        phrasesPlaces.put(1, new Item("phrases_places_hotel", false));
        phrasesPlaces.put(2, new Item("phrases_places_beach", false));
        phrasesPlaces.put(3, new Item("phrases_places_hospital", false));
        phrasesPlaces.put(4, new Item("phrases_places_bar", false));
        phrasesPlaces.put(5, new Item("phrases_places_park", false));
        phrasesPlaces.put(6, new Item("phrases_places_museum", false));
        phrasesPlaces.put(7, new Item("phrases_places_restaurant", false));
        phrasesPlaces.put(8, new Item("phrases_places_airport", false));
        phrasesPlaces.put(9, new Item("phrases_places_pharmacy", false));
        phrasesPlaces.put(10, new Item("phrases_places_train_station", false));
        phrasesPlaces.put(11, new Item("phrases_places_atm", false));
        phrasesPlaces.put(12, new Item("phrases_places_map", false));
        phrasesPlaces.put(13, new Item("phrases_places_far", false));
        phrasesPlaces.put(14, new Item("phrases_places_near", false));
        phrasesPlaces.put(15, new Item("phrases_places_turn_left", false));
        phrasesPlaces.put(16, new Item("phrases_places_turn_right", false));
        phrasesPlaces.put(17, new Item("phrases_places_corner", false));
        return phrasesPlaces;
    }

    /**
     * Returns 17 hotel phrases under keys 0 through 16, none flagged.
     */
    public static HashMap<Integer, Item> getPhrasesHotel() {
        HashMap<Integer, Item> phrasesHotel = new LinkedHashMap<>();
        phrasesHotel.put(0, new Item("phrases_hotel_reservation", false));
        phrasesHotel.put(1, new Item("phrases_hotel_room", false));
        phrasesHotel.put(2, new Item("phrases_hotel_credit_cards", false));
        phrasesHotel.put(3, new Item("phrases_hotel_much", false));
        phrasesHotel.put(4, new Item("phrases_hotel_cheaper_rooms", false));
        phrasesHotel.put(5, new Item("phrases_hotel_breakfast_included", false));
        phrasesHotel.put(6, new Item("phrases_hotel_breakfast_time", false));
        phrasesHotel.put(7, new Item("phrases_hotel_free_wifi", false));
        phrasesHotel.put(8, new Item("phrases_hotel_password_wifi", false));
        phrasesHotel.put(9, new Item("phrases_hotel_check_in", false));
        phrasesHotel.put(10, new Item("phrases_hotel_check_out", false));
        phrasesHotel.put(11, new Item("phrases_hotel_room_service", false));
        phrasesHotel.put(12, new Item("phrases_hotel_sheets", false));
        phrasesHotel.put(13, new Item("phrases_hotel_towels", false));
        phrasesHotel.put(14, new Item("phrases_hotel_shampoo", false));
        phrasesHotel.put(15, new Item("phrases_hotel_taxi", false));
        phrasesHotel.put(16, new Item("phrases_hotel_restaurants", false));
        return phrasesHotel;
    }

    /**
     * Returns 13 shopping phrases under keys 0 through 12, none flagged.
     */
    public static HashMap<Integer, Item> getPhrasesShopping() {
        HashMap<Integer, Item> phrasesShopping = new LinkedHashMap<>();
        phrasesShopping.put(0, new Item("phrases_shopping_much", false));
        phrasesShopping.put(1, new Item("phrases_shopping_write_price", false));
        phrasesShopping.put(2, new Item("phrases_shopping_sale", false));
        phrasesShopping.put(3, new Item("phrases_shopping_find", false));
        phrasesShopping.put(4, new Item("phrases_shopping_looking", false));
        phrasesShopping.put(5, new Item("phrases_shopping_buy", false));
        phrasesShopping.put(6, new Item("phrases_shopping_change", false));
        phrasesShopping.put(7, new Item("phrases_shopping_refund", false));
        phrasesShopping.put(8, new Item("phrases_shopping_fitting_rooms", false));
        phrasesShopping.put(9, new Item("phrases_shopping_larger_size", false));
        phrasesShopping.put(10, new Item("phrases_shopping_smaller_size", false));
        phrasesShopping.put(11, new Item("phrases_shopping_color", false));
        phrasesShopping.put(12, new Item("phrases_shopping_bag", false));
        return phrasesShopping;
    }

    /**
     * Returns 13 restaurant phrases under keys 0 through 12, none flagged.
     */
    public static HashMap<Integer, Item> getPhrasesRestaurant() {
        HashMap<Integer, Item> phrasesRestaurant = new LinkedHashMap<>();
        phrasesRestaurant.put(0, new Item("phrases_restaurant_waiter", false));
        phrasesRestaurant.put(1, new Item("phrases_restaurant_menu", false));
        phrasesRestaurant.put(2, new Item("phrases_restaurant_credit_cards", false));
        phrasesRestaurant.put(3, new Item("phrases_restaurant_order", false));
        phrasesRestaurant.put(4, new Item("phrases_restaurant_chicken", false));
        phrasesRestaurant.put(5, new Item("phrases_restaurant_beef", false));
        phrasesRestaurant.put(6, new Item("phrases_restaurant_pasta", false));
        phrasesRestaurant.put(7, new Item("phrases_restaurant_pepper", false));
        phrasesRestaurant.put(8, new Item("phrases_restaurant_fork", false));
        phrasesRestaurant.put(9, new Item("phrases_restaurant_knife", false));
        phrasesRestaurant.put(10, new Item("phrases_restaurant_spoon", false));
        phrasesRestaurant.put(11, new Item("phrases_restaurant_check", false));
        phrasesRestaurant.put(12, new Item("phrases_restaurant_tip", false));
        return phrasesRestaurant;
    }

    /**
     * Returns 15 hospital phrases under keys 0 through 14, none flagged. Unlike the other phrase
     * catalogues, these text keys start with hospital_ and have no phrases_ prefix. Anything that
     * matches texts by prefix must allow for this.
     */
    public static HashMap<Integer, Item> getPhrasesHospital() {
        HashMap<Integer, Item> phrasesHospital = new LinkedHashMap<>();
        phrasesHospital.put(0, new Item("hospital_doctor", false));
        phrasesHospital.put(1, new Item("hospital_nurse", false));
        phrasesHospital.put(2, new Item("hospital_emergency", false));
        phrasesHospital.put(3, new Item("hospital_have_insurance", false));
        phrasesHospital.put(4, new Item("hospital_insurance", false));
        phrasesHospital.put(5, new Item("hospital_hurts", false));
        phrasesHospital.put(6, new Item("hospital_stomach", false));
        phrasesHospital.put(7, new Item("hospital_headache", false));
        phrasesHospital.put(8, new Item("hospital_throwing", false));
        phrasesHospital.put(9, new Item("hospital_fever", false));
        phrasesHospital.put(10, new Item("hospital_throat", false));
        phrasesHospital.put(11, new Item("hospital_coughing", false));
        phrasesHospital.put(12, new Item("hospital_pregnant", false));
        phrasesHospital.put(13, new Item("hospital_diabetic", false));
        phrasesHospital.put(14, new Item("hospital_allergy", false));
        return phrasesHospital;
    }

    /**
     * Returns 11 transport phrases under keys 0 through 10, none flagged. Their texts start with
     * transports_ and have no phrases_ prefix.
     */
    public static HashMap<Integer, Item> getPhrasesTransports() {
        HashMap<Integer, Item> phrasesTransports = new LinkedHashMap<>();
        phrasesTransports.put(0, new Item("transports_how_much_ticket", false));
        phrasesTransports.put(1, new Item("transports_how_much_rent_a_car", false));
        phrasesTransports.put(2, new Item("transports_insurance", false));
        phrasesTransports.put(3, new Item("transports_address", false));
        phrasesTransports.put(4, new Item("transports_bus", false));
        phrasesTransports.put(5, new Item("transports_bicycle", false));
        phrasesTransports.put(6, new Item("transports_rented_car", false));
        phrasesTransports.put(7, new Item("transports_subway", false));
        phrasesTransports.put(8, new Item("transports_taxi", false));
        phrasesTransports.put(9, new Item("transports_train", false));
        phrasesTransports.put(10, new Item("transports_airplane", false));
        return phrasesTransports;
    }

    /**
     * Returns 6 attraction phrases under keys 0 through 5, none flagged. It is the smallest
     * catalogue in this class.
     */
    public static HashMap<Integer, Item> getPhrasesAttractions() {
        HashMap<Integer, Item> phrasesAttractions = new LinkedHashMap<>();
        phrasesAttractions.put(0, new Item("attractions_opening", false));
        phrasesAttractions.put(1, new Item("attractions_ticket", false));
        phrasesAttractions.put(2, new Item("attractions_online", false));
        phrasesAttractions.put(3, new Item("attractions_children", false));
        phrasesAttractions.put(4, new Item("attractions_payment", false));
        phrasesAttractions.put(5, new Item("attractions_food", false));
        return phrasesAttractions;
    }

    /**
     * Returns 12 weather phrases under keys 0 through 11, none flagged.
     */
    public static HashMap<Integer, Item> getPhrasesWeather() {
        HashMap<Integer, Item> phrasesWeather = new LinkedHashMap<>();
        phrasesWeather.put(0, new Item("weather_temperature", false));
        phrasesWeather.put(1, new Item("weather_sunny", false));
        phrasesWeather.put(2, new Item("weather_raining", false));
        phrasesWeather.put(3, new Item("weather_snowing", false));
        phrasesWeather.put(4, new Item("weather_cloudy", false));
        phrasesWeather.put(5, new Item("weather_windy", false));
        phrasesWeather.put(6, new Item("weather_cold", false));
        phrasesWeather.put(7, new Item("weather_hot", false));
        phrasesWeather.put(8, new Item("weather_dry", false));
        phrasesWeather.put(9, new Item("weather_humid", false));
        phrasesWeather.put(10, new Item("weather_hurricane", false));
        phrasesWeather.put(11, new Item("weather_storm", false));
        return phrasesWeather;
    }

    /**
     * Returns 12 emergency phrases under keys 0 through 11, none flagged. It is the only factory
     * with a parameter, and it needs a non-null Context because it calls getSharedPreferences on
     * it. Its result can differ between calls, because the first entry's text depends on what is
     * stored at call time. Keys 1 to 11 are fixed.
     */
    public static HashMap<Integer, Item> getPhrasesEmergencies(Context context) {
        HashMap<Integer, Item> phrasesEmergencies = new LinkedHashMap<>();
        // MainActivity.lang_selected is used twice: as the preferences file name here and as the
        // entry key in the lookup below. A value stored under a different file or key would not be
        // found. In that case getString returns the default MainActivity.lang.
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.lang_selected, Context.MODE_PRIVATE);
        // The first phrase's key ends with the selected language code
        phrasesEmergencies.put(0, new Item("phrases_emergencies_speak_"
                + prefs.getString(MainActivity.lang_selected, MainActivity.lang), false));
        // Keys 1 to 11 are fixed texts with no language part, so only key 0 changes with the
        // stored setting. For example, a stored value of xx gives phrases_emergencies_speak_xx at
        // key 0.
        phrasesEmergencies.put(1, new Item("phrases_emergencies_trouble", false));
        phrasesEmergencies.put(2, new Item("phrases_emergencies_please_help", false));
        phrasesEmergencies.put(3, new Item("phrases_emergencies_lost", false));
        phrasesEmergencies.put(4, new Item("phrases_emergencies_passport", false));
        phrasesEmergencies.put(5, new Item("phrases_emergencies_mugged", false));
        phrasesEmergencies.put(6, new Item("phrases_emergencies_card_skimmed", false));
        phrasesEmergencies.put(7, new Item("phrases_emergencies_ambulance", false));
        phrasesEmergencies.put(8, new Item("phrases_emergencies_police", false));
        phrasesEmergencies.put(9, new Item("phrases_emergencies_embassy", false));
        phrasesEmergencies.put(10, new Item("phrases_emergencies_help", false));
        phrasesEmergencies.put(11, new Item("phrases_emergencies_fire", false));
        return phrasesEmergencies;
    }

    /**
     * Flattens any category map into a new list of texts, leaving out items whose isHeader() is
     * true. The integer keys are ignored and only entry order matters. A LinkedHashMap from the
     * factories above yields texts in key order. An empty map gives an empty list, and a null map
     * throws a NullPointerException at entrySet.
     */
    public static ArrayList<String> getInArray(HashMap<Integer, Item> hashMap) {
        ArrayList<String> fullList = new ArrayList<>();
        // Entries are visited in the map's own iteration order, so list positions follow insertion
        // order minus skipped items. For the food map, its 73 entries less four flagged ones give
        // a 69-element list.
        for (Map.Entry<Integer, Item> entry : hashMap.entrySet()) {
            // A null Item value would throw here, since isHeader is called on it. None of the
            // factories above put null values.
            if (!entry.getValue().isHeader()) {
                fullList.add(entry.getValue().getText());
            }
        }
        return fullList;
    }
}
