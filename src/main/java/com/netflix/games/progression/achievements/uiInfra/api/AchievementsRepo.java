package com.netflix.games.progression.achievements.uiInfra.api;

import store.AchievementStore;

import app.strings.ItemList;

public interface AchievementsRepo
{
    AchievementStore getAchievements();

    AchievementStore getAchievementsFor(ItemList lastPremiere);
}
